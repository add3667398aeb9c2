package com.redmadrobot.plazius.model.app.loyalty

import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import java.io.Serializable

/**
 * Loyalty outcome of an order: the bonuses it earns, whether Evnovel bonuses may pay for it and
 * whether bonuses can still be added, and the campaigns applied to it with their texts.
 */
data class LoyaltyResult(
    val bonuses: Int,
    val canBePaidWithEvnovelBonuses: Boolean,
    val bonusesCanBeAdded: Boolean,
    val notifications: LoyaltyNotifications?,
    val marketingCampaignsResult: List<MarketingCampaignResult>?
) : Serializable {

    companion object {
        /** No bonuses, no campaigns. */
        val EMPTY = LoyaltyResult(0, false, false, null, null)
    }
}

/** Texts the cheque shows about the place's loyalty policy and its campaigns. */
data class LoyaltyNotifications(
    val title: String,
    val organizationPolicy: String?,
    val campaignsPolicy: String?,
    val availableCampaigns: String?
) : Serializable

/** A campaign applied to an order: the stamps it added and the lines it shows. */
data class MarketingCampaignResult(
    val marketingCampaign: MarketingCampaign,
    val newStampsCount: Int,
    val notifications: List<MarketingCampaignNotification>?,
    /** The gifts the order won in this campaign. */
    val gifts: List<Gift> = emptyList()
) : Serializable
