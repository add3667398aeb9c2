/*
 * Describes one ordered dish, possibly tied to a user, whose base and modifier prices calcPrice
 * sums into one Int.
 */
package com.redmadrobot.plazius.model.app.split_order

data class SplitOrderItem(
    val id: Long,
    val userId: String?,
    val name: String,
    val price: Long,
    val isPaid: Boolean,
    val modifiers: List<SplitOrderItemModifier>?
)

/**
 * Each modifier price is narrowed to Int, added to the Long base price, and the total is narrowed
 * again.
 */
fun SplitOrderItem.calcPrice(): Int {
    /**
     * Base price plus modifier prices, null modifiers adding 0: 300 + 50 + 20 = 370.
     */
    return (price + (modifiers?.sumBy { it.price.toInt() } ?: 0)).toInt()
}
