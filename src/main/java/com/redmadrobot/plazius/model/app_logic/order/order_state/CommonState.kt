/*
 * Bundles an order's completion flag and payment state into one serializable value, with value
 * equality and copy from the data class.
 */
package com.redmadrobot.plazius.model.app_logic.order.order_state

import com.redmadrobot.plazius.model.app.OrderPaymentState

import java.io.Serializable

data class CommonState(
        val isOrderCompleted: Boolean,
        val orderPaymentState: OrderPaymentState
) : Serializable
