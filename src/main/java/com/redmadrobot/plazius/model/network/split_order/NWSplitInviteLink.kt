package com.redmadrobot.plazius.model.network.split_order

import com.google.gson.annotations.SerializedName

/**
 * The link that invites others to a split order.
 */
data class NWSplitInviteLink(
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("message")
    val message: String? = null
)
