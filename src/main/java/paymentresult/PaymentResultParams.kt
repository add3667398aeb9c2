package paymentresult

import app.checkout.PaymentResultData
import java.io.Serializable

/**
 * Arguments of the payment result screen: what the paid order's result screen shows. Passed in
 * the intent's extras, so it stays Serializable.
 */
data class PaymentResultParams(
    val info: PaymentResultData
) : Serializable
