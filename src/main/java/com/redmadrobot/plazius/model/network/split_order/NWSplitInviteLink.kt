package com.redmadrobot.plazius.model.network.split_order

import com.google.gson.annotations.SerializedName as c_2

/**
 * The link that invites others to a split order.
 */
data class NWSplitInviteLink(
    @c_2("link")
    val link: String? = null,
    @c_2("message")
    val message: String? = null
)
