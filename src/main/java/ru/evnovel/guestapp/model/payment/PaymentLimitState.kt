package ru.evnovel.guestapp.model.payment

import com.google.gson.annotations.SerializedName as c_2

/** Whether a payment type can be used for the order now. */
enum class PaymentLimitState {
    @c_2("available")
    AVAILABLE,

    @c_2("unavailable")
    UNAVAILABLE
}
