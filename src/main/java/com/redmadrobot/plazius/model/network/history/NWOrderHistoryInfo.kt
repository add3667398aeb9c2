package com.redmadrobot.plazius.model.network.history

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.app.hisotry.OrderHistoryType

/**
 * The order a history entry belongs to; all fields default to null.
 */
data class NWOrderHistoryInfo(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("number")
    val number: Int? = null,

    @SerializedName("orderType")
    val orderType: OrderHistoryType? = null,

    @SerializedName("isClosed")
    val isClosed: Boolean? = null
)
