package com.redmadrobot.plazius.model.ui_data.payment

/** What the payment control of the cheque offers. */
enum class PaymentControlType {
    CARD,
    ADD_NEW_CARD,
    GOOGLE_PAY,
    CARD_NOT_SUPPORTED
}
