package com.redmadrobot.plazius.model.app

/**
 * @param paymentCard User payment card
 */
data class UserPaymentAccountsInfo(
    val paymentCard: PaymentCard?
)
