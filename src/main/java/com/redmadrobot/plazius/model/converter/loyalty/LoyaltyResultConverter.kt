package com.redmadrobot.plazius.model.converter.loyalty

import com.redmadrobot.plazius.model.app.loyalty.LoyaltyNotifications
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import com.redmadrobot.plazius.model.network.loyalty.NWLoyaltyNotifications
import com.redmadrobot.plazius.model.network.loyalty.NWLoyaltyResult

/**
 * Converts an order's loyalty result. The texts about the place's policy are kept only when the
 * title is sent; what the server does not send counts as none (no bonuses, nothing allowed).
 */
object LoyaltyResultConverter {

    fun fromNetwork(source: NWLoyaltyResult): LoyaltyResult = LoyaltyResult(
        bonuses = source.earnedBonuses ?: 0,
        canBePaidWithEvnovelBonuses = source.canBePaidWithEvnovelBonuses ?: false,
        bonusesCanBeAdded = source.bonusesCanBeAdded ?: false,
        notifications = source.notifications?.let(::convertNotifications),
        marketingCampaignsResult = null
    )

    private fun convertNotifications(source: NWLoyaltyNotifications): LoyaltyNotifications? {
        val title = source.title?.text ?: return null
        return LoyaltyNotifications(
            title = title,
            organizationPolicy = source.organizationPolicy?.text,
            campaignsPolicy = source.campaignsPolicy?.text,
            availableCampaigns = source.availableCampaigns?.text
        )
    }
}
