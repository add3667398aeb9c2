package com.redmadrobot.plazius.model.converter.marketing_campaigns

import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftDescription
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.MarketingCampaignReferral
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferralMarketingCampaignDescriptor
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferralLinkResult
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferrerData
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWGiftDescription
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWMarketingCampaign
import com.redmadrobot.plazius.model.network.marketing_campaigns.referrals.NWReferralLinkResult
import com.redmadrobot.plazius.model.network.marketing_campaigns.referrals.NWReferrerData
import ru.evnovel.guestapp.model.converter.campaigns.GiftConverter
import ru.evnovel.guestapp.model.mapper.toOldGift

/**
 * Converts the server's answers of the referral campaigns to the app's model.
 */
object ReferralsConverter {

    /**
     * The answer must carry its data; a referrer without a link gets none.
     */
    fun fromNetwork(source: NWReferrerData?): ReferrerData {
        val data = source.getOrDie("NWReferrerDataData.data")
        return ReferrerData(
            status = data.status,
            referralLink = data.referralLink?.let { ShareLink.ReferralLink(it.fullUrl, it.message) }
        )
    }

    /**
     * A result without a campaign (an unknown link) keeps only its status and referrer.
     */
    fun fromNetwork(source: NWReferralLinkResult): ReferralLinkResult = ReferralLinkResult(
        status = source.status,
        campaign = source.campaignWithOrganization?.campaign?.let(MarketingCampaignsConverter::fromNetwork),
        organization = source.campaignWithOrganization?.organization?.let(OrganizationInfoConverter::fromNetwork),
        referrerName = source.referrer?.name
    )

    /**
     * A referral [campaign] with its terms becomes a referral campaign with the gifts the guest
     * holds from it.
     */
    fun campaignFromNetwork(campaign: MarketingCampaign, source: NWMarketingCampaign): MarketingCampaign {
        val descriptor = source.descriptor ?: return campaign
        return MarketingCampaignReferral(
            id = campaign.id,
            name = campaign.name,
            description = campaign.description,
            imageUrl = campaign.imageUrl,
            from = campaign.from,
            to = campaign.to,
            activatableCampaignDescriptor = campaign.activatableCampaignDescriptor,
            descriptor = ReferralMarketingCampaignDescriptor(
                referrerStatus = descriptor.referrerStatus,
                referrerGift = giftFromNetwork(descriptor.referrerGift),
                referralGift = giftFromNetwork(descriptor.referralGift)
            ),
            gifts = GiftConverter.fromNetwork(source.gifts).map { it.toOldGift() }
        )
    }

    /** A gift as a campaign describes it; its text is required. */
    fun giftFromNetwork(source: NWGiftDescription): GiftDescription = GiftDescription(
        giftDescription = source.giftDescription.getOrDie("NWGiftDescription.giftDescription"),
        imageUrl = source.imageUrl,
        smallImageUrl = source.smallImageUrl,
        bonus = source.bonus?.let { GiftDescription.Bonus(it) }
    )
}
