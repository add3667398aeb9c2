package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName

/** A message to support with the device it came from. */
data class FeedbackRequest(
    @SerializedName("id") val id: String,
    @SerializedName("userId") val userId: String,
    @SerializedName("phone") val phone: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("device") val device: String?,
    @SerializedName("platform") val platform: String?,
    @SerializedName("os") val os: String?,
    @SerializedName("version") val version: String?,
    @SerializedName("message") val message: String
)
