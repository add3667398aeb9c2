/*
 * Summary row with a whole-number total and the currency it is in.
 */
package com.redmadrobot.plazius.model.app.split_order

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class SplitOrderUserChosenOverallItem(
        val totalAmount: Int,
        val currencyInfo: CurrencyInfo
): DisplayableItem
