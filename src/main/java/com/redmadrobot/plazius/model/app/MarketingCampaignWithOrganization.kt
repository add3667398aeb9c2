package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * A campaign as the campaigns list loads it, with the place that runs it and the place's network;
 * either may be missing.
 */
data class MarketingCampaignWithOrganization(
    val marketingCampaign: MarketingCampaign,
    val organization: OrganizationInfo?,
    val network: Network?
) : DisplayableItem
