package com.redmadrobot.plazius.model.app

import java.io.Serializable

/**
 * What the order screen shows besides the order: the table, the waiter, the tips settings, and
 * whether the order is split ([isSplit]) or is a guest's part of a split order ([isSubOrder]).
 */
data class OrderExtraInfo(
    val tableNumber: String?,
    val waiterName: String?,
    val isTipsEnabled: Boolean,
    val tipsPercentages: List<Int>,
    val isSplit: Boolean = false,
    val isSubOrder: Boolean = false
) : Serializable
