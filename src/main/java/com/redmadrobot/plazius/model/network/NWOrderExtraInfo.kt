package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus

/**
 * What the order screen shows besides the order: table, waiter and tips settings, the order's
 * status and whether it is split or a guest's part of a split order.
 */
data class NWOrderExtraInfo(
    @SerializedName("tableNumber")
    val tableNumber: String? = null,
    @SerializedName("waiterName")
    val waiterName: String? = null,
    @SerializedName("isTipsEnabled")
    val isTipsEnabled: Boolean? = null,
    @SerializedName("tipsPercentages")
    val tipsPercentages: List<Int>? = null,
    @SerializedName("orderStatus")
    val orderStatus: OrderStatus? = null,
    @SerializedName("isSplit")
    val isSplit: Boolean? = null,
    @SerializedName("isSubOrder")
    val isSubOrder: Boolean? = null
)
