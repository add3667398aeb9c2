package ru.evnovel.guestapp.usecase.campaign

import com.redmadrobot.plazius.model.app.Network
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * A campaign as the campaigns feed lists it: with its place (or its network) and the distance to
 * the user in metres, null when the location or the place's coordinates are unknown.
 */
data class MarketingCampaignFeedDisplayableItem(
    val marketingCampaign: MarketingCampaign,
    val organization: OrganizationInfo?,
    val network: Network?,
    val distanceTo: Double?
) : DisplayableItem
