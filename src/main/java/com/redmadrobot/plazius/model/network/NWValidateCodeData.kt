package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.plazius.model.enum_to_splitt.CodeStatus

/**
 * The check of a cheque code: its status and the attempts left.
 */
data class NWValidateCodeData(
    @SerializedName("status")
    val status: CodeStatus? = null,
    @SerializedName("attemptsLeft")
    val attemptsLeft: Int? = null
)
