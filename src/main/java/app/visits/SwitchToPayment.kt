package app.visits

/**
 * The active visit's order is being paid or is paid: the order with this id is opened.
 */
data class SwitchToPayment(val orderId: String) : CommandResult()
