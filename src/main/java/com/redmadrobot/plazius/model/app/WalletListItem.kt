/*
 * Bundles a Wallet with its OrganizationInfo, an optional Network and bonus texts as one
 * DisplayableItem.
 */
package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * bonusesExpire defaults to null when it is not passed.
 */
data class WalletListItem(
    val network: Network?,
    val evdaDex: OrganizationInfo,
    val wallet: Wallet,
    val bonuses: CharSequence,
    val bonusesTitle: String,
    val bonusesExpire: String? = null
) : DisplayableItem
