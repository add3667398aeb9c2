package ru.evnovel.guestapp.model.campaigns

import com.redmadrobot.plazius.model.common.Url
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import java.io.Serializable

/**
 * A marketing campaign as listed in feeds and promo code lists: enough to draw its card. [from] and
 * [to] bound the time it runs; a campaign with [activatableCampaignDescriptor] is activated by a
 * promo code.
 */
data class ShortMarketingCampaign(
    val id: String,
    val name: String,
    val description: String?,
    val imageUrl: Url?,
    val type: MarketingCampaignType?,
    val from: EvnovelDateTime?,
    val to: EvnovelDateTime?,
    val activatableCampaignDescriptor: ActivatableCampaignDescriptor?
) : Serializable
