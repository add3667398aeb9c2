package app.checkout

/**
 * Hints shown over the check: the check-in buttons (with or without payment) and the one-time
 * Spasibo hint.
 */
sealed class CheckHint {
    data class Buttons(val withPayment: Boolean) : CheckHint()
    object SpasiboHint : CheckHint()
}
