package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName

/** Checks a cheque code of an order for the guest. */
data class ValidateCodeRequest(
    @SerializedName("userHash") val userHash: String,
    @SerializedName("talvoVio") val talvoVio: String,
    @SerializedName("organizationId") val organizationId: String
)
