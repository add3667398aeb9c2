package app.di;

import app.talvovio.InputTalvoVioUseCase;
import app.repository2.OrderPaymentRepository;
import analytics.Analytics;
import analytics.EventDurationTracker;
import com.redmadrobot.plazius.model.analytics.CrashReporter;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import resources.ResourceManager;

/**
 * Supplies an InputTalvoVioUseCase, which ActiveOrderModule.provideActiveOrderUseCase builds
 * from five dependencies.
 */
public final class OrderServiceFactory implements Provider<InputTalvoVioUseCase> {
    private final ActiveOrderModule analyticsModule;
    private final Provider<OrderPaymentRepository> orderProvider;
    /**
     * sessionProvider supplies the ResourceManager, storageProvider the Analytics and
     * configProvider the EventDurationTracker.
     */
    private final Provider<ResourceManager> sessionProvider;
    private final Provider<Analytics> storageProvider;
    private final Provider<EventDurationTracker> configProvider;
    private final Provider<CrashReporter> crashReporterProvider;

    public OrderServiceFactory(
            ActiveOrderModule analyticsModule,
            Provider<OrderPaymentRepository> orderProvider,
            Provider<ResourceManager> sessionProvider,
            Provider<Analytics> storageProvider,
            Provider<EventDurationTracker> configProvider,
            Provider<CrashReporter> crashReporterProvider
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
            Provider<OrderPaymentRepository> orderProvider,
            Provider<ResourceManager> sessionProvider,
            Provider<Analytics> storageProvider,
            Provider<EventDurationTracker> configProvider,
            Provider<CrashReporter> crashReporterProvider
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
        return Preconditions.checkNotNullFromProvides(analyticsModule.provideActiveOrderUseCase(order, resourceManager, analytics, config, crash));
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
