package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/** A line of an order with the currency its price is in. */
data class OrderItemWithCurrency(
    val item: OrderItem,
    val currency: CurrencyInfo
) : DisplayableItem
