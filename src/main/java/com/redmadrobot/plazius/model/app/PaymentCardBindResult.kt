package com.redmadrobot.plazius.model.app

/**
 * The state of a card binding the guest started: the server's [status] and, once the bank has
 * bound it, the guest's [paymentCard].
 */
data class PaymentCardBindResult(
    val status: String?,
    val paymentCard: PaymentCard?
) {

    /** True once the guest has a bound card. */
    val isCardBound: Boolean
        get() = paymentCard != null
}
