package com.redmadrobot.plazius.model.network.split_order

import com.google.gson.annotations.SerializedName as c_2

/**
 * The split order a guest joined by an invitation, with its place's name.
 */
data class NWSplitEnterData(
    @c_2("orderId")
    val orderId: String? = null,
    @c_2("organizationName")
    val organizationName: String? = null
)
