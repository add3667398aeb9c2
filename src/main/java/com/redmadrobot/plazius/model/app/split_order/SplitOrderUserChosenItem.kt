/*
 * One item the user picked, with its whole-number cost and currency; its modifiers may be null as
 * well as empty.
 */
package com.redmadrobot.plazius.model.app.split_order

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class SplitOrderUserChosenItem(
        val itemId: Long,
        val itemName: String,
        val itemCost: Int,
        val currencyInfo: CurrencyInfo,
        val modifiers: List<SplitOrderItemModifier>?
): DisplayableItem
