package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import java.io.Serializable

/** A campaign together with the place that runs it. */
data class MarketingCampaignWithOrganizationSafe(
    val marketingCampaign: MarketingCampaign,
    val organization: OrganizationInfo
) : Serializable, DisplayableItem
