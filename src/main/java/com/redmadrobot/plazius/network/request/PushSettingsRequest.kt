package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName

/** Registers the device token for pushes, or switches pushes off. */
data class PushSettingsRequest(
    @SerializedName("userId") val userId: String,
    @SerializedName("token") val token: String,
    @SerializedName("enabled") val enabled: Boolean
)
