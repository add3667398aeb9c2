/*
 * Describes one payment type's limits as Gson reads them: its code, display name, state with a
 * reason, image, and minimum and maximum bounds.
 */
package com.redmadrobot.evnovel.model.network

import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.model.payment.PaymentLimitState

/**
 * The JSON key code maps to paymentTypeCode; every field defaults to null, so an absent key leaves
 * it null.
 */
data class NWPaymentLimit(
    @SerializedName("code")
    val paymentTypeCode: PaymentTypeCode? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("state")
    val state: PaymentLimitState? = null,

    @SerializedName("stateReason")
    val stateReason: String? = null,

    @SerializedName("imageUrl")
    val imageUrl: Url? = null,

    @SerializedName("maxLimit")
    val maxLimit: Int? = null,

    @SerializedName("minLimit")
    val minLimit: Int? = null
)
