package com.redmadrobot.plazius.network.request.split_order

import com.google.gson.annotations.SerializedName

/** Makes the guest's part of a shared order a sub-order of its own, to pay it. */
data class SplitOrderSubOrderRequest(
    @SerializedName("auth") val auth: String,
    @SerializedName("orderId") val orderId: String
)
