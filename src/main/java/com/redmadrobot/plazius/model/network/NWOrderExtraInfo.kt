package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus

/**
 * What the order screen shows besides the order: table, waiter and tips settings, the order's
 * status and whether it is split or a guest's part of a split order.
 */
data class NWOrderExtraInfo(
    @c_2("tableNumber")
    val tableNumber: String? = null,
    @c_2("waiterName")
    val waiterName: String? = null,
    @c_2("isTipsEnabled")
    val isTipsEnabled: Boolean? = null,
    @c_2("tipsPercentages")
    val tipsPercentages: List<Int>? = null,
    @c_2("orderStatus")
    val orderStatus: OrderStatus? = null,
    @c_2("isSplit")
    val isSplit: Boolean? = null,
    @c_2("isSubOrder")
    val isSubOrder: Boolean? = null
)
