package com.redmadrobot.plazius.model.app

/** How much of an order is paid. */
enum class OrderPaymentState {
    NOT_PAID,
    PARTIALLY_PAID,
    PAID
}
