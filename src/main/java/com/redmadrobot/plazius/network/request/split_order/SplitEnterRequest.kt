package com.redmadrobot.plazius.network.request.split_order

import com.google.gson.annotations.SerializedName

/** Joins a shared order by the invite link's token. */
data class SplitEnterRequest(
    @SerializedName("userId") val userId: String,
    @SerializedName("inviteToken") val inviteToken: String
)
