package com.redmadrobot.plazius.model.app.split_order

import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus

/**
 * An order shared between guests: the guest who started it ([rootUserId]), the ids of everyone
 * who joined ([users]), the dishes with who took each, and the current guest's own sub-order if one
 * is being paid.
 */
data class SplitOrder(
    val rootUserId: String,
    val status: OrderStatus,
    val subOrderId: String?,
    val users: List<String>,
    val items: List<SplitOrderItem>
)
