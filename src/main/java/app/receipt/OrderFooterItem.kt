package app.receipt

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/** The foot row of an order's list: the order's total in minor units of [currency]. */
data class OrderFooterItem(
    val amount: Int,
    val currency: CurrencyInfo
) : DisplayableItem
