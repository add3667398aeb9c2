package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * The guest's id and session token, given when a sign-in code is accepted.
 */
data class NWUserIdAndToken(
    @c_2("userId")
    val userId: String? = null,
    @c_2("token")
    val token: String? = null
)
