package com.redmadrobot.plazius.model.app.loyalty

import java.io.Serializable

/**
 * Loyalty outcome of an order: bonuses earned and spent, whether Evnovel bonuses may pay for it and
 * whether bonuses can still be added, and the texts about the applied campaigns.
 */
data class LoyaltyResult(
    val earnedBonuses: Int,
    val spentBonuses: Int,
    val canBePaidWithEvnovelBonuses: Boolean,
    val bonusesCanBeAdded: Boolean,
    val notifications: LoyaltyNotifications?,
    val marketingCampaignsResult: List<OrderMarketingCampaignResult>?
) : Serializable {

    companion object {
        /** No bonuses, no campaigns. */
        val EMPTY = LoyaltyResult(0, 0, false, false, null, null)
    }
}

/** Texts the cheque shows about the place's loyalty policy and its campaigns. */
data class LoyaltyNotifications(
    val title: String,
    val organizationPolicy: String?,
    val campaignsPolicy: String?,
    val availableCampaigns: String?
) : Serializable

/** A campaign applied to an order with the lines it shows. */
data class OrderMarketingCampaignResult(
    val campaignId: String?,
    val notifications: List<MarketingCampaignNotification>?
) : Serializable
