package com.redmadrobot.plazius.model.app.marketing_campaigns.stamps

import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftSettings
import java.io.Serializable

/**
 * The terms of a stamp campaign: the gifts with the number of stamps each needs, and the stamps
 * the guest has collected so far.
 */
data class StampMarketingCampaignDescriptor(
    val giftSettings: List<GiftSettings>,
    val userProgress: StampsUserProgress
) : Serializable

/** The stamps the guest has collected in a stamp campaign. */
data class StampsUserProgress(
    val stampCount: Int
) : Serializable
