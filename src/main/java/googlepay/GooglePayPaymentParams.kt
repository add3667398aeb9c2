package googlepay

import app.checkout.CheckContext
import com.redmadrobot.plazius.model.app.GooglePayData
import java.io.Serializable

/**
 * What the Google Pay payment screen pays: the sums of the order and tips parts with their
 * currency, and the check they belong to. Travels in an intent extra, so it is Serializable.
 */
data class GooglePayPaymentParams(
    val googlePayData: GooglePayData,
    val checkContext: CheckContext
) : Serializable
