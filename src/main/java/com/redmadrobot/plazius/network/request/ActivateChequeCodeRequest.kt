package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName

/** Opens the order of a cheque code for the guest. */
data class ActivateChequeCodeRequest(
    @SerializedName("userId") val userId: String
)
