package app.checkout

/**
 * What leaving the payment screen does: close it at once, or ask the user first.
 */
sealed class ClosePaymentAction {
    object ClosePayment : ClosePaymentAction()
    object ShowExitDialog : ClosePaymentAction()
}
