package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.network.NWPaymentCard

/**
 * The state of a card binding started by the guest.
 */
data class NWPaymentCardBindResult(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("paymentCard")
    val paymentCard: NWPaymentCard? = null
)
