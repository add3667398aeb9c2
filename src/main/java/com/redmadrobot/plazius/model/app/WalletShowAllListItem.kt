/*
 * List item for a DisplayableItem recycler; its counter may be null.
 */
package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.recycler.DisplayableItem

data class WalletShowAllListItem(
    val counter: Int?
) : DisplayableItem
