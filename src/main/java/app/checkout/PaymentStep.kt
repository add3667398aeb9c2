package app.checkout

/**
 * What paying the check leads to on the screen: the result screen, an error, or closing. The
 * check screen's name for [PaymentEvent].
 */
typealias PaymentStep = PaymentEvent
