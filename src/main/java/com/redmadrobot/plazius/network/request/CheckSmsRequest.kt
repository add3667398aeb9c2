package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName

/** Signs in with the code from the SMS. */
data class CheckSmsRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("code") val code: String
)
