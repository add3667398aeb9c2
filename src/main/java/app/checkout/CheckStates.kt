package app.checkout

import com.redmadrobot.evnovel.model.app.CardLimit
import com.redmadrobot.evnovel.model.app.TipsLimits
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.GooglePayData

/**
 * The result of checking a custom tip against the tips limits.
 */
sealed class TipsLimitCheck : CheckoutStateBase() {
    data class Exceeded(val limits: TipsLimits) : TipsLimitCheck()
    object Fits : TipsLimitCheck()
}

/** The user must link a card before paying; [isPayWithOnlyCard] when the card is the only way. */
data class PayWithCard(val isPayWithOnlyCard: Boolean) : CheckoutStateBase()

/** The sum to pay is above the limit of the chosen way of paying. */
data class ShowPaymentLimitDialog(val cardLimit: CardLimit) : CheckoutStateBase()

/** The payment of [sum] in [currency] must be confirmed by the user first. */
data class ConfirmPayment(val sum: Int, val currency: CurrencyInfo) : CheckoutStateBase()

/**
 * The payment steps of the check screen.
 */
sealed class PaymentAction : CheckoutStateBase() {
    object None : PaymentAction()
    data class TipsChecked(val tipsLimitCheck: TipsLimitCheck) : PaymentAction()
    data class PayWithGooglePay(val googlePayData: GooglePayData) : PaymentAction()
    data class VerifyCashPayment(val hasPaymentCard: Boolean, val canLinkCard: Boolean, val orderId: String) : PaymentAction()
    data class SuggestLinkCard(val isPayWithOnlyCard: Boolean, val organizationId: String, val organizationName: String) : PaymentAction()
    data class LinkCard(val isPayWithOnlyCard: Boolean) : PaymentAction()
    data class ShowPaymentResult(val paymentResultData: PaymentResultData) : PaymentAction()
}
