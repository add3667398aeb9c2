package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * What the order screen shows besides the order: table, waiter and tips settings.
 */
data class NWOrderExtraInfo(
    @c_2("tableNumber")
    val tableNumber: String? = null,
    @c_2("waiterName")
    val waiterName: String? = null,
    @c_2("isTipsEnabled")
    val isTipsEnabled: Boolean? = null,
    @c_2("tipsPercentages")
    val tipsPercentages: List<Int>? = null
)
