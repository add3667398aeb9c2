package com.redmadrobot.plazius.model.network.split_order

import com.google.gson.annotations.SerializedName

/**
 * The split order a guest joined by an invitation, with its place's name.
 */
data class NWSplitEnterData(
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("organizationName")
    val organizationName: String? = null
)
