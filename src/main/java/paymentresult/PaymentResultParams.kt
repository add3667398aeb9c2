package paymentresult

import app.checkout.PaymentResultData
import java.io.Serializable

/**
 * Arguments of the payment result screen: what the paid order's result screen shows. Passed in
 * the intent's extras, so it stays Serializable.
 */
data class PaymentResultParams(
    val info: PaymentResultData,
    /**
     * Passed on when the screen closes: to the view's close and, on the referrer screen, as
     * [referral.ReferrerParams.shouldOpenMain].
     */
    val place: Boolean
) : Serializable
