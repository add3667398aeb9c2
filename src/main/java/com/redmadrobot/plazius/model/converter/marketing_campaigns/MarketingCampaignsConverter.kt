/*
 * Turns NWMarketingCampaign answers into the app's campaign types. fromNetwork reads the shared
 * fields once, then builds a MarketingCampaignStamp for a stamp campaign that carries its
 * descriptor. Any other campaign becomes a plain MarketingCampaign, which ReferralsConverter may
 * widen into a referral one. The second overload unwraps a campaign with its place and network and
 * reuses the first.
 */
package com.redmadrobot.plazius.model.converter.marketing_campaigns

import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganization
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftSettings
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.marketing_campaigns.safe.stamps.MarketingCampaignStamp
import com.redmadrobot.plazius.model.app.marketing_campaigns.stamps.StampMarketingCampaignDescriptor
import com.redmadrobot.plazius.model.app.marketing_campaigns.stamps.StampsUserProgress
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWMarketingCampaign
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWMarketingCampaignWithOrganization
import ru.evnovel.guestapp.model.campaigns.MarketingCampaignType
import ru.evnovel.guestapp.model.converter.NetworkConverter

/**
 * Converts the server's marketing campaigns to the app's model.
 */
object MarketingCampaignsConverter {

    /**
     * Id and name are required. The answer names no running period and no promo code activation,
     * so those stay open. A stamp campaign with its terms becomes a [MarketingCampaignStamp], a
     * referral campaign with its terms a referral campaign.
     */
    fun fromNetwork(source: NWMarketingCampaign): MarketingCampaign {
        // Id and name are read before the type check, so every branch needs them, including
        // campaigns of any other type.
        val id = source.id.getOrDie("NWMarketingCampaign.id")
        val name = source.name.getOrDie("NWMarketingCampaign.name")
        // Copied to a local so that the null check below smart-casts it for the stamp branch.
        val stamps = source.stampsDescriptor
        // A stamp type without a descriptor does not fail; it falls through and becomes a plain
        // campaign.
        if (source.type == MarketingCampaignType.STAMPS_CAMPAIGN && stamps != null) {
            return MarketingCampaignStamp(
                id = id,
                name = name,
                description = source.description,
                imageUrl = source.imageUrl,
                from = null,
                to = null,
                activatableCampaignDescriptor = null,
                descriptor = StampMarketingCampaignDescriptor(
                    giftSettings = stamps.giftSettings.orEmpty().map {
                        // Each gift setting needs its id, its stamp count and its description. The
                        // text goes through ReferralsConverter.giftFromNetwork, shared with
                        // referral gifts. A missing list gives no gifts, and missing progress
                        // reads as zero stamps.
                        GiftSettings(
                            settingsId = it.settingsId.getOrDie("NWGiftSettings.settingsId"),
                            stampsCount = it.stampsCount.getOrDie("NWGiftSettings.stampsCount"),
                            giftDescription = ReferralsConverter.giftFromNetwork(it.giftDescription.getOrDie("NWGiftSettings.giftDescription"))
                        )
                    },
                    userProgress = StampsUserProgress(stamps.userProgress?.stampCount ?: 0)
                )
            )
        }
        // Built for every non-stamp type, then handed on so that the referral converter can copy
        // its fields.
        val campaign = MarketingCampaign(
            id = id,
            name = name,
            description = source.description,
            imageUrl = source.imageUrl,
            from = null,
            to = null,
            activatableCampaignDescriptor = null
        )
        // A referral campaign without a descriptor comes back as this plain campaign, since
        // campaignFromNetwork returns its input in that case.
        if (source.type == MarketingCampaignType.REFERRAL_CAMPAIGN) return ReferralsConverter.campaignFromNetwork(campaign, source)
        return campaign
    }

    /** The campaign is required; the place and its network are optional. */
    fun fromNetwork(source: NWMarketingCampaignWithOrganization): MarketingCampaignWithOrganization =
        MarketingCampaignWithOrganization(
            marketingCampaign = fromNetwork(source.campaign.getOrDie("NWMarketingCampaignWithOrganization.campaign")),
            organization = source.organization?.let(OrganizationInfoConverter::fromNetwork),
            network = source.network?.let(NetworkConverter::fromNetwork)
        )
}
