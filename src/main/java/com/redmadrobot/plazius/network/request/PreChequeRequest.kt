package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName

/** Asks for (or withdraws) the pre-cheque of an order. */
data class PreChequeRequest(
    @SerializedName("userId") val userId: String,
    @SerializedName("orderId") val orderId: String,
    @SerializedName("status") val status: Boolean
)
