package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import java.io.Serializable

/**
 * A line of an order: the dish, how much of it (a fractional quantity for goods sold by weight) and
 * the line's total in minor units of the named currency.
 */
data class OrderItem(
    val name: String,
    val quantity: Double,
    val totalPrice: Int,
    val currencyName: String
) : DisplayableItem, Serializable
