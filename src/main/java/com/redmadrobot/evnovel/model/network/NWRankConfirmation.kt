/*
 * Holds the sum, the hours left and a ResetOnNonConfirmation reset value for confirming a rank;
 * every field defaults to null.
 */
package com.redmadrobot.evnovel.model.network

import com.redmadrobot.plazius.model.enum_to_splitt.ResetOnNonConfirmation
import com.google.gson.annotations.SerializedName

data class NWRankConfirmation(
    @SerializedName("sum")
    val sum: Int? = null,

    @SerializedName("hoursLeft")
    val hoursLeft: Int? = null,

    @SerializedName("reset")
    val reset: ResetOnNonConfirmation? = null
)
