package com.redmadrobot.plazius.model.network.loyalty

import com.google.gson.annotations.SerializedName

/**
 * A line of loyalty text the server sends for a cheque; absent text means nothing is shown.
 */
data class NWSimpleNotification(
    @SerializedName("text")
    val text: String? = null
)
