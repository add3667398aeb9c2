package com.redmadrobot.plazius.model.app.marketing_campaigns

import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import ru.evnovel.guestapp.model.campaigns.ActivatableCampaignDescriptor
import ru.evnovel.guestapp.model.campaigns.ShortMarketingCampaign
import java.io.Serializable

/**
 * A marketing campaign of a place: what it is called and shows, when it runs ([from]–[to], either
 * open) and, for campaigns a promo code activates, whether it is activated. Stamp and referral
 * campaigns extend it with their own terms.
 */
open class MarketingCampaign(
    val id: String,
    val name: String,
    val description: String?,
    val imageUrl: Url?,
    val from: EvnovelDateTime?,
    val to: EvnovelDateTime?,
    val activatableCampaignDescriptor: ActivatableCampaignDescriptor?
) : Serializable, DisplayableItem

/** The campaign as feeds and promo code lists show it. */
fun MarketingCampaign.toShortMarketingCampaign(): ShortMarketingCampaign = ShortMarketingCampaign(
    id = id,
    name = name,
    description = description,
    imageUrl = imageUrl,
    type = null,
    from = from,
    to = to,
    activatableCampaignDescriptor = activatableCampaignDescriptor
)
