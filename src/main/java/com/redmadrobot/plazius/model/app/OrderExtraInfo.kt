package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import java.io.Serializable

/**
 * What the order screen shows besides the order: the table, the waiter, the tips settings, and
 * whether the order is split ([isSplit]) or is a guest's part of a split order ([isSubOrder]), and
 * the order's status ([orderStatus]).
 */
data class OrderExtraInfo(
    val tableNumber: String?,
    val waiterName: String?,
    val isTipsEnabled: Boolean,
    val tipsPercentages: List<Int>,
    val isSplit: Boolean = false,
    val isSubOrder: Boolean = false,
    val orderStatus: OrderStatus = OrderStatus.ORDERING
) : Serializable
