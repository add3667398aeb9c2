package com.redmadrobot.evnovel.model.network

import com.redmadrobot.evnovel.model.enum_to_splitt.ResetOnNonConfirmation
import e7.c_2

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
