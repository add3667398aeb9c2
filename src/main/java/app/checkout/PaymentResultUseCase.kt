package app.checkout

import com.redmadrobot.evnovel.model.analytics.AnalyticEvent
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.evnovel.model.app.CurrencyInfo
import com.redmadrobot.evnovel.model.app.OrganizationInfo
import com.redmadrobot.evnovel.model.ui_data.notifications.EnableNotificationsParams

class PaymentResultUseCase(
    private val orderManager: OrderManager,
) {

    /**
     * Uses the first currency with a matching name. Falls back to createCurrencyInfo when the
     * order's organization has no currency list or nothing matches. The order is read from
     * orderManager on every call.
     */
    private fun getCurrencyByName(currencyName: String?): CurrencyInfo =
        orderManager.getOrder().orgInfo.currencies
            ?.let { currencies ->
                currencies.firstOrNull { currency -> currency.name == currencyName }
            }
            ?: createCurrencyInfo(currencyName)

    /**
     * Passes both arguments unchanged and in order to EnableNotificationsParams.
     */
    object NotificationParamsFactory : Function2<OrganizationInfo?, String?, EnableNotificationsParams> {

        override fun invoke(p1: OrganizationInfo?, p2: String?): EnableNotificationsParams = EnableNotificationsParams(p1, p2)
    }

    /**
     * This and the next two classes forward the three strings in the same order to their matching
     * Events method.
     */
    class ReceiptCancelEventFunction(private val events: Events) : Function3<String, String, String, AnalyticEvent > {
        override fun invoke(p0: String, p1: String, p2: String): AnalyticEvent = events.receiptTapToCancelEvent(p0, p1, p2)
    }

    class ReceiptPresentEventFunction(private val events: Events) : Function3<String, String, String, AnalyticEvent > {
        override fun invoke(p0: String, p1: String, p2: String): AnalyticEvent = events.receiptTapToPresentEvent(p0, p1, p2)
    }

    class ReceiptStampEventFunction(private val events: Events) : Function3<String, String, String, AnalyticEvent > {
        override fun invoke(p0: String, p1: String, p2: String): AnalyticEvent = events.receiptTapToStampEvent(p0, p1, p2)
    }

    // Bound references to getCurrencyByName
    class CurrencyByNameResolver(private val useCase: PaymentResultUseCase): Function1<String?, CurrencyInfo > {
        /**
         * Nested classes can call the outer instance's private getCurrencyByName, so this and the
         * next three wrappers behave identically.
         */
        override fun invoke(p1: String?): CurrencyInfo = useCase.getCurrencyByName(p1)
    }

    class CurrencyByNameLookup(private val useCase: PaymentResultUseCase): Function1<String?, CurrencyInfo> {
        override fun invoke(p1: String?): CurrencyInfo = useCase.getCurrencyByName(p1)
    }

    // Defers the call of block with the captured button and flag
    class DeferredResultInvoker(
        private val block: (DialogButton, Boolean) -> List<CheckoutItem>,
        private val button: DialogButton,
        private val flag: Boolean
    ) : Function0<List<CheckoutItem>> {
        /**
         * Each invoke runs block again, and no result is kept.
         */
        override fun invoke(): List<CheckoutItem> = block(button, flag)
    }

    class CurrencyFinder(private val useCase: PaymentResultUseCase) : Function1<String?, CurrencyInfo> {
        override fun invoke(p1: String?): CurrencyInfo = useCase.getCurrencyByName(p1)
    }

    class CurrencyLookup(private val useCase: PaymentResultUseCase) : Function1<String?, CurrencyInfo> {
        override fun invoke(p1: String?): CurrencyInfo = useCase.getCurrencyByName(p1)
    }

    /**
     * Any Throwable is discarded, so a failure yields the same empty list as having no items.
     */
    object ErrorToEmptyList: Function1<Throwable, List<CheckoutItem>> {
        override fun invoke(it: Throwable): List<CheckoutItem> = emptyList()
    }
}
