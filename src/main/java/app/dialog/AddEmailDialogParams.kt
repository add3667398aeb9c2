package app.dialog

import java.io.Serializable

/**
 * What the "add e-mail for the receipt" dialog is opened for. Passed in the dialog's arguments,
 * so it stays Serializable.
 */
sealed class AddEmailDialogParams : Serializable {

    /** The receipt of the order [orderId] at the place [orgId] named [orgName]. */
    data class Params(
        val orderId: String,
        val orgId: String,
        val orgName: String
    ) : AddEmailDialogParams()
}
