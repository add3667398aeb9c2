package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName

/** Asks the server to send a sign-in code by SMS; the reCAPTCHA token proves a person asked. */
data class SendSmsRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("reCaptchaToken") val reCaptchaToken: String
)
