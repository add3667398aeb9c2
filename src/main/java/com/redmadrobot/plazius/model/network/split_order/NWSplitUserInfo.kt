package com.redmadrobot.plazius.model.network.split_order

import com.google.gson.annotations.SerializedName

/**
 * A participant of a split order.
 */
data class NWSplitUserInfo(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null
)
