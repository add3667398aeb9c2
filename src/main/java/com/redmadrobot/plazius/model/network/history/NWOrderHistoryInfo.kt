package com.redmadrobot.plazius.model.network.history

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.evnovel.model.app.hisotry.OrderHistoryType

/**
 * The order a history entry belongs to; all fields default to null.
 */
data class NWOrderHistoryInfo(
    @c_2("id")
    val id: String? = null,

    @c_2("number")
    val number: Int? = null,

    @c_2("orderType")
    val orderType: OrderHistoryType? = null,

    @c_2("isClosed")
    val isClosed: Boolean? = null
)
