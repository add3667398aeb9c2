package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName

/** Closes the guest's part in an order, with feedback when asked for. */
data class CompleteOrderRequest(
    @SerializedName("token") val token: String,
    @SerializedName("orderId") val orderId: String,
    @SerializedName("isFeedbackRequired") val isFeedbackRequired: Boolean?,
    @SerializedName("feedback") val feedback: String?
)
