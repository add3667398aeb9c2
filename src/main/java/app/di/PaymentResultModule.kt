/*
 * Builds the payment result screen's use case around one PaymentResultData, passed in when the
 * module is created, so every result shown needs a new module instance. The module also binds the
 * order completion repository and the AlertManager that the use case receives. Its other inputs
 * come from the rest of the graph.
 */
package app.di

import analytics.Analytics
import analytics.EventDurationTracker
import app.auth.AuthHolder
import app.checkout.PaymentResultData
import app.checkout.PaymentResultUseCase
import app.notifications.PaymentResultTracker
import app.order.CompleteOrderRepository
import app.repository2.InformationRepository
import app.repository2.OrderCompletionRepository
import app.repository2.RateRepository
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.storage.CommonStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import config.AppConfigManager
import permissions.PermissionsManager
import dagger.Module
import dagger.Provides
import common.AlertManager
import resources.ResourceManager
import ru.evnovel.guestapp.repository.CurrencyRepository

/**
 * Holds the result of one payment; the payment result screen's use case is built around it.
 */
@Module
class PaymentResultModule(private val data: PaymentResultData) {

    /**
     * The use case receives this CompleteOrderRepository under the parameter name
     * paymentResultRepository.
     */
    @Provides
    fun provideOrderCompletionRepository(api: ApiHolder<Api>, authHolder: AuthHolder): OrderCompletionRepository =
        CompleteOrderRepository(api, authHolder)

    /**
     * Counts shown payment results in the common storage to decide when to ask for notifications.
     */
    @Provides
    fun provideAlertManager(storage: CommonStorage, permissionsManager: PermissionsManager): AlertManager =
        PaymentResultTracker(storage, permissionsManager)

    /**
     * The data argument is the only one not taken from the graph; it comes from the module's
     * constructor. The AlertManager passed here is the PaymentResultTracker above.
     * CurrencyRepository is the unscoped binding that ProfileModule provides.
     */
    @Provides
    fun providePaymentResultUseCase(
        paymentResultRepository: OrderCompletionRepository,
        rateAppRepository: RateRepository,
        infoRepository: InformationRepository,
        currencyRepository: CurrencyRepository,
        appConfigManager: AppConfigManager,
        analytics: Analytics,
        eventDurationTracker: EventDurationTracker,
        alertManager: AlertManager,
        resourceManager: ResourceManager,
        crashReporter: CrashReporter
    ): PaymentResultUseCase = PaymentResultUseCase(
        data,
        paymentResultRepository,
        rateAppRepository,
        infoRepository,
        currencyRepository,
        appConfigManager,
        analytics,
        eventDurationTracker,
        alertManager,
        resourceManager,
        crashReporter
    )
}
