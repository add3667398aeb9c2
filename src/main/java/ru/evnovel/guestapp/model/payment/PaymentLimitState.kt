package ru.evnovel.guestapp.model.payment

import com.google.gson.annotations.SerializedName

/** Whether a payment type can be used for the order now. */
enum class PaymentLimitState {
    @SerializedName("available")
    AVAILABLE,

    @SerializedName("unavailable")
    UNAVAILABLE
}
