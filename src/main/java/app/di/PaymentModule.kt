/*
 * Dagger bindings for checkout and payment: two order repositories over the API; the check,
 * order-updating and order-waiting use cases; and a Google Pay chain. In that chain, the gateway
 * feeds GooglePayUseCase, which CheckUseCase also receives. GooglePayOrderPaymentUseCase sits on
 * its own repository, and GooglePayPaymentUseCase combines those two with a monitoring use case
 * built on the duration tracker. SplitHintStorage, CurrencyRepository and PreChequeUseCase are
 * taken from the graph, not made here. No provider is scoped, so each request builds a fresh
 * object, repositories included.
 */
package app.di

import dagger.Module
import android.content.Context
import ru.evnovel.guestapp.business_logic.payment.GooglePayGatewayImpl
import ru.evnovel.guestapp.repository.payment.GooglePayGateway
import dagger.Provides
import app.checkout.CheckUseCase
import app.checkout.OrderPaymentUseCase
import app.order.OrderDataRepository
import app.repository2.FullOrganizationRepository
import app.repository2.OrderInfoRepository
import app.repository2.OrderPaymentRepository
import app.repository2.SplitHintStorage
import app.repository2.UserProfileRepository
import app.repository2.VisitRepository
import analytics.Analytics
import analytics.EventDurationTracker
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import config.AppConfigManager
import app.auth.AuthHolder
import order.update.OrderUpdatingUseCase
import guest.ProfileUseCase
import ru.evnovel.guestapp.repository.CurrencyRepository
import ru.evnovel.guestapp.usecase.pre_cheque.PreChequeUseCase
import ru.evnovel.guestapp.usecase.user.payment.google_pay.GooglePayUseCase
import resources.ResourceManager
import ui.OrderWaitingUseCase
import ru.evnovel.guestapp.business_logic.payment.GooglePayOrderPaymentRepositoryImpl
import ru.evnovel.guestapp.repository.payment.GooglePayOrderPaymentRepository
import ru.evnovel.guestapp.usecase.user.payment.google_pay.GooglePayMonitoringUseCase
import ru.evnovel.guestapp.usecase.user.payment.google_pay.GooglePayOrderPaymentUseCase
import ru.evnovel.guestapp.usecase.user.payment.google_pay.GooglePayPaymentUseCase

@Module
class PaymentModule {
    @Provides
    fun provideProfileUseCase(profileRepository: UserProfileRepository, analytics: Analytics
    ): ProfileUseCase {
        return ProfileUseCase(profileRepository, analytics)
    }

    /**
     * All nine dependencies go straight into CheckUseCase in parameter order. Google Pay support
     * reaches the check through the GooglePayUseCase bound below.
     */
    @Provides
    fun provideCheckoutUseCase(
        orderRepository: OrderPaymentRepository, orderHintsRepository: SplitHintStorage,
        googlePayUseCase: GooglePayUseCase, currencyRepository: CurrencyRepository,
        appConfigManager: AppConfigManager, resourceManager: ResourceManager,
        eventDurationTracker: EventDurationTracker, analytics: Analytics,
        crashReporter: CrashReporter
    ): CheckUseCase {
        return CheckUseCase(
            orderRepository, orderHintsRepository,
            googlePayUseCase, currencyRepository,
            appConfigManager, resourceManager,
            eventDurationTracker, analytics, crashReporter
        )
    }

    /**
     * This binds OrderPaymentUseCase, built only from the order payment repository.
     */
    @Provides
    fun provideOrderUpdateUseCase(orderRepository: OrderPaymentRepository
    ): OrderPaymentUseCase {
        return OrderPaymentUseCase(orderRepository)
    }

    @Provides
    fun provideOrderRepository(
        resourceManager: ResourceManager, api: ApiHolder<Api>,
        authHolder: AuthHolder, analytics: Analytics
    ): OrderPaymentRepository {
        // Arguments follow the implementation's constructor order, which differs from this
        // method's parameter order. Dagger fills the parameters by type, so their order here does
        // not matter.
        return OrderDataRepository(api, resourceManager, analytics, authHolder)
    }

    @Provides
    fun provideOrderUpdatingRepository(api: ApiHolder<Api>,
                                       authHolder: AuthHolder
    ): OrderInfoRepository {
        // The fully qualified name is needed because app.order.OrderDataRepository is imported
        // under the same simple name. This class, from app.repository, implements
        // OrderInfoRepository and takes only the API holder and the auth holder.
        return app.repository.OrderDataRepository(api, authHolder)
    }

    @Provides
    fun provideOrderPaymentUseCase(
        visitRepository: VisitRepository,
        orderUpdatingRepository: OrderInfoRepository, orderRepository: OrderPaymentRepository,
        orderHintsRepository: SplitHintStorage, profileRepository: UserProfileRepository,
        organizationRepository: FullOrganizationRepository, currencyRepository: CurrencyRepository,
        preChequeUseCase: PreChequeUseCase, analytics: Analytics,
        eventDurationTracker: EventDurationTracker, resourceManager: ResourceManager,
        crashReporter: CrashReporter
    ): OrderUpdatingUseCase {
        // The arguments follow the constructor, so preChequeUseCase comes before
        // currencyRepository even though the parameters list them the other way round. Any
        // reordering must keep each type aligned with its constructor slot.
        return OrderUpdatingUseCase(
            visitRepository,
            orderUpdatingRepository, orderRepository,
            orderHintsRepository, profileRepository,
            organizationRepository, preChequeUseCase,
            currencyRepository, analytics,
            eventDurationTracker, resourceManager, crashReporter
        )
    }

    @Provides
    fun provideVisitUseCase(
        visitRepository: VisitRepository,
        orderRepository: OrderPaymentRepository, analytics: Analytics,
        resourceManager: ResourceManager, eventDurationTracker: EventDurationTracker,
        crashReporter: CrashReporter
    ): OrderWaitingUseCase {
        return OrderWaitingUseCase(
            visitRepository, orderRepository, analytics,
            resourceManager, eventDurationTracker, crashReporter
        )
    }

    /**
     * Google Pay readiness and payment data come from the Play services wallet client.
     */
    @Provides
    fun provideGooglePayGateway(context: Context, crashReporter: CrashReporter): GooglePayGateway =
        GooglePayGatewayImpl(context, crashReporter)

    /**
     * GooglePayUseCase reads the app config alongside the gateway. CheckUseCase and
     * GooglePayPaymentUseCase both inject this type, but the provider is unscoped, so each one
     * gets its own instance.
     */
    @Provides
    fun provideGooglePayUseCase(
        googlePayGateway: GooglePayGateway,
        appConfigManager: AppConfigManager,
        crashReporter: CrashReporter
    ): GooglePayUseCase = GooglePayUseCase(googlePayGateway, appConfigManager, crashReporter)

    @Provides
    fun provideGooglePayOrderPaymentRepository(api: ApiHolder<Api>, authHolder: AuthHolder): GooglePayOrderPaymentRepository =
        GooglePayOrderPaymentRepositoryImpl(api, authHolder)

    @Provides
    fun provideGooglePayOrderPaymentUseCase(
        repository: GooglePayOrderPaymentRepository,
        resourceManager: ResourceManager,
        analytics: Analytics
    ): GooglePayOrderPaymentUseCase = GooglePayOrderPaymentUseCase(repository, resourceManager, analytics)

    @Provides
    fun provideGooglePayMonitoringUseCase(eventDurationTracker: EventDurationTracker): GooglePayMonitoringUseCase =
        GooglePayMonitoringUseCase(eventDurationTracker)

    /**
     * Joins the three Google Pay use cases above with resources, analytics and crash reporting.
     * Changing any of those bindings changes what this use case receives.
     */
    @Provides
    fun provideGooglePayPaymentUseCase(
        googlePayUseCase: GooglePayUseCase,
        orderPaymentUseCase: GooglePayOrderPaymentUseCase,
        monitoringUseCase: GooglePayMonitoringUseCase,
        resourceManager: ResourceManager,
        analytics: Analytics,
        crashReporter: CrashReporter
    ): GooglePayPaymentUseCase = GooglePayPaymentUseCase(
        googlePayUseCase,
        orderPaymentUseCase,
        monitoringUseCase,
        resourceManager,
        analytics,
        crashReporter
    )
}
