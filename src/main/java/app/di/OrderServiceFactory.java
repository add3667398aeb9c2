package app.di;

import app.talvovio.InputTalvoVioUseCase;
import app.repository2.OrderPaymentRepository;
import analytics.Analytics;
import analytics.EventDurationTracker;
import com.redmadrobot.evnovel.model.analytics.CrashReporter;
import jm.a_2;
import nk.e_2;
import resources.ResourceManager;

/**
 * Supplies an InputTalvoVioUseCase, which ActiveOrderModule.provideActiveOrderUseCase builds
 * from five dependencies.
 */
public final class OrderServiceFactory implements a_2<InputTalvoVioUseCase> {
    private final ActiveOrderModule analyticsModule;
    private final a_2<OrderPaymentRepository> orderProvider;
    /**
     * sessionProvider supplies the ResourceManager, storageProvider the Analytics and
     * configProvider the EventDurationTracker.
     */
    private final a_2<ResourceManager> sessionProvider;
    private final a_2<Analytics> storageProvider;
    private final a_2<EventDurationTracker> configProvider;
    private final a_2<CrashReporter> crashReporterProvider;

    public OrderServiceFactory(
            ActiveOrderModule analyticsModule,
            a_2<OrderPaymentRepository> orderProvider,
            a_2<ResourceManager> sessionProvider,
            a_2<Analytics> storageProvider,
            a_2<EventDurationTracker> configProvider,
            a_2<CrashReporter> crashReporterProvider
    ) {
        this.analyticsModule = analyticsModule;
        this.orderProvider = orderProvider;
        this.sessionProvider = sessionProvider;
        this.storageProvider = storageProvider;
        this.configProvider = configProvider;
        this.crashReporterProvider = crashReporterProvider;
    }

    public static OrderServiceFactory create(
            ActiveOrderModule analyticsModule,
            a_2<OrderPaymentRepository> orderProvider,
            a_2<ResourceManager> sessionProvider,
            a_2<Analytics> storageProvider,
            a_2<EventDurationTracker> configProvider,
            a_2<CrashReporter> crashReporterProvider
    ) {
        return new OrderServiceFactory(analyticsModule, orderProvider, sessionProvider, storageProvider, configProvider, crashReporterProvider);
    }

    /**
     * The argument order must stay as the module method expects: repository, resources, analytics,
     * duration tracker, crash reporter.
     */
    public static InputTalvoVioUseCase provide(
            ActiveOrderModule analyticsModule,
            OrderPaymentRepository order,
            ResourceManager resourceManager,
            Analytics analytics,
            EventDurationTracker config,
            CrashReporter crash
    ) {
        return e_2.d(analyticsModule.provideActiveOrderUseCase(order, resourceManager, analytics, config, crash));
    }

    /**
     * All five sources are read in argument order on each call. If one fails, the later ones are
     * not read.
     */
    @Override
    public InputTalvoVioUseCase get() {
        return provide(analyticsModule, orderProvider.get(), sessionProvider.get(), storageProvider.get(), configProvider.get(), crashReporterProvider.get());
    }
}
