package com.redmadrobot.plazius.model.network.split_order

import com.google.gson.annotations.SerializedName as c_2

/**
 * A participant of a split order.
 */
data class NWSplitUserInfo(
    @c_2("id")
    val id: String? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("phone")
    val phone: String? = null,
    @c_2("imageUrl")
    val imageUrl: String? = null
)
