package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * The check of a cheque code: its status and the attempts left.
 */
data class NWValidateCodeData(
    @c_2("status")
    val status: String? = null,
    @c_2("attemptsLeft")
    val attemptsLeft: Int? = null
)
