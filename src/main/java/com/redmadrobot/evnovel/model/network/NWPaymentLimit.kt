package com.redmadrobot.evnovel.model.network

import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.model.payment.PaymentLimitState

/**
 * The key "code" feeds paymentTypeCode. Every field defaults to null, so either limit or the state
 * may be absent.
 */
data class NWPaymentLimit(
    @c_2("code")
    val paymentTypeCode: PaymentTypeCode? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("state")
    val state: PaymentLimitState? = null,

    @c_2("stateReason")
    val stateReason: String? = null,

    @c_2("imageUrl")
    val imageUrl: Url? = null,

    @c_2("maxLimit")
    val maxLimit: Int? = null,

    @c_2("minLimit")
    val minLimit: Int? = null
)
