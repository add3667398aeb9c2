/*
 * Wraps the order's item list, and equality compares the items in order.
 */
package com.redmadrobot.plazius.model.app_logic.order.order_state

import com.redmadrobot.plazius.model.app.OrderItem

import java.io.Serializable

data class OrderItemsState(
        val items: List<OrderItem>
) : Serializable
