package com.redmadrobot.plazius.model.network.loyalty

import com.google.gson.annotations.SerializedName as c_2

/**
 * A line of loyalty text the server sends for a cheque; absent text means nothing is shown.
 */
data class NWSimpleNotification(
    @c_2("text")
    val text: String? = null
)
