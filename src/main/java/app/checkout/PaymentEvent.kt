/*
 * Models payment screen events: dismissal, two error forms carrying text, and a switch to the
 * result screen.
 */
package app.checkout

sealed class PaymentEvent {

    object PaymentDismiss : PaymentEvent()

    data class ShowError(val message: String) : PaymentEvent()

    data class ShowErrorDialog(val errorMessage: String) : PaymentEvent()

    data class SwitchToPaymentResultScreen(val data: PaymentResultData) : PaymentEvent()
}
