package com.redmadrobot.plazius.model.converter.marketing_campaigns

import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganization
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWMarketingCampaign
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWMarketingCampaignWithOrganization
import ru.evnovel.guestapp.model.converter.NetworkConverter

/**
 * Converts the server's marketing campaigns to the app's model.
 */
object MarketingCampaignsConverter {

    /**
     * Id and name are required. The answer names no running period and no promo code activation,
     * so those stay open.
     */
    fun fromNetwork(source: NWMarketingCampaign): MarketingCampaign = MarketingCampaign(
        id = source.id.getOrDie("NWMarketingCampaign.id"),
        name = source.name.getOrDie("NWMarketingCampaign.name"),
        description = source.description,
        imageUrl = source.imageUrl,
        from = null,
        to = null,
        activatableCampaignDescriptor = null
    )

    /** The campaign is required; the place and its network are optional. */
    fun fromNetwork(source: NWMarketingCampaignWithOrganization): MarketingCampaignWithOrganization =
        MarketingCampaignWithOrganization(
            marketingCampaign = fromNetwork(source.campaign.getOrDie("NWMarketingCampaignWithOrganization.campaign")),
            organization = source.organization?.let(OrganizationInfoConverter::fromNetwork),
            network = source.network?.let(NetworkConverter::fromNetwork)
        )
}
