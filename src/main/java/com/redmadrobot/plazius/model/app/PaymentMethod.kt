package com.redmadrobot.plazius.model.app

/** How the guest pays an order. */
enum class PaymentMethod {
    NOTHING,
    CASH,
    BANK_CARD,
    NEW_BANK_CARD,
    GOOGLE_PAY
}
