package com.redmadrobot.plazius.network.request.split_order

import com.google.gson.annotations.SerializedName

/** Takes a dish of a shared order for the guest, or gives it back. */
data class SwitchSplitOrderItemRequest(
    @SerializedName("auth") val auth: String,
    @SerializedName("orderId") val orderId: String,
    @SerializedName("itemId") val itemId: Long
)
