/*
 * One modifier on an order item: its name, its price as a Long, and its quantity.
 */
package com.redmadrobot.plazius.model.app.split_order

data class SplitOrderItemModifier(
    val name: String,
    val price: Long,
    val quantity: Int
)
