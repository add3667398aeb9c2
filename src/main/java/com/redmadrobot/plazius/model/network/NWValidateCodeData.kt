package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.plazius.model.enum_to_splitt.CodeStatus

/**
 * The check of a cheque code: its status and the attempts left.
 */
data class NWValidateCodeData(
    @c_2("status")
    val status: CodeStatus? = null,
    @c_2("attemptsLeft")
    val attemptsLeft: Int? = null
)
