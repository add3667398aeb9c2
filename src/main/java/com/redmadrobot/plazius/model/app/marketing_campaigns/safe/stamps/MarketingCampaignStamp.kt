package com.redmadrobot.plazius.model.app.marketing_campaigns.safe.stamps

import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.marketing_campaigns.stamps.StampMarketingCampaignDescriptor
import com.redmadrobot.plazius.model.common.Url
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import ru.evnovel.guestapp.model.campaigns.ActivatableCampaignDescriptor

/**
 * A stamp campaign: each visit adds stamps, and collecting the number a gift needs earns that
 * gift; [descriptor] holds the gifts and how far the guest has come.
 */
class MarketingCampaignStamp(
    id: String,
    name: String,
    description: String?,
    imageUrl: Url?,
    from: EvnovelDateTime?,
    to: EvnovelDateTime?,
    activatableCampaignDescriptor: ActivatableCampaignDescriptor?,
    val descriptor: StampMarketingCampaignDescriptor
) : MarketingCampaign(id, name, description, imageUrl, from, to, activatableCampaignDescriptor)
