package order.update

/**
 * A failure on the order screen as it is shown: a plain message or a dialog.
 */
sealed class OrderError {

    data class Common(val message: String) : OrderError()

    data class Dialog(val message: String) : OrderError()
}
