package com.redmadrobot.evnovel.model.network

import com.redmadrobot.plazius.model.enum_to_splitt.ResetOnNonConfirmation
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so an instance with no arguments is valid.
 */
data class NWRankConfirmation(
    @c_2("sum")
    val sum: Int? = null,

    @c_2("hoursLeft")
    val hoursLeft: Int? = null,

    @c_2("reset")
    val reset: ResetOnNonConfirmation? = null
)
