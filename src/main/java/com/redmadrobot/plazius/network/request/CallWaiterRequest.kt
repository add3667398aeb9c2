package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName

/** Calls a waiter to the table of an order; requestId lets the server drop a repeated call. */
data class CallWaiterRequest(
    @SerializedName("requestId") val requestId: String,
    @SerializedName("userId") val userId: String,
    @SerializedName("orderId") val orderId: String,
    @SerializedName("comment") val comment: String?
)
