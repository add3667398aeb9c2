package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName

/**
 * The guest's id and session token, given when a sign-in code is accepted.
 */
data class NWUserIdAndToken(
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("token")
    val token: String? = null
)
