package com.redmadrobot.plazius.network.request.split_order

import com.google.gson.annotations.SerializedName

/** Starts, joins or leaves a shared order for the guest the auth string names. */
data class SplitOrderRequest(
    @SerializedName("auth") val auth: String,
    @SerializedName("orderId") val orderId: String
)
