package com.redmadrobot.plazius.model.app.split_order

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * A dish row of a shared order: who took it ([avatarInfo], null when nobody did), its price with
 * currency, and whether it can still be chosen, is paid, is in the current guest's cart or was
 * given up.
 */
data class SlitOrderListItem(
    val avatarInfo: SplitOrderAvatarInfo?,
    val itemId: Long,
    val name: String,
    val price: Int,
    val currencyInfo: CurrencyInfo,
    val modifiers: List<SplitOrderItemModifier>?,
    val isSelectable: Boolean,
    val isPaid: Boolean,
    val isInCart: Boolean,
    val isCanceled: Boolean,
    val selectionType: SelectionType
) : DisplayableItem
