package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName

/** Opens the web order of a place for the guest the token names; section picks the part of the menu to open. */
data class WebOrderAuthRequest(
    @SerializedName("token") val token: String,
    @SerializedName("organizationId") val organizationId: String,
    @SerializedName("section") val section: String
)
