package com.redmadrobot.plazius.model.network.marketing_campaigns

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.network.marketing_campaigns.referrals.NWReferralMarketingCampaignDescriptor
import ru.evnovel.guestapp.model.campaigns.MarketingCampaignType
import ru.evnovel.guestapp.model.network.campaign.NWGift

/**
 * A place's marketing campaign.
 */
data class NWMarketingCampaign(
    @c_2("id")
    val id: String? = null,
    @c_2("guid")
    val guid: String? = null,
    @c_2("organizationId")
    val organizationId: String? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("description")
    val description: String? = null,
    @c_2("type")
    val type: MarketingCampaignType? = null,
    @c_2("imageUrl")
    val imageUrl: Url? = null,
    @c_2("bonusAmount")
    val bonusAmount: Int? = null,
    @c_2("descriptor")
    val descriptor: NWReferralMarketingCampaignDescriptor? = null,
    /** The terms of a stamp campaign (type stampCampaign). */
    @c_2("stampsDescriptor")
    val stampsDescriptor: NWStampMarketingCampaignDescriptor? = null,
    /** The gifts the guest holds from this campaign. */
    @c_2("gifts")
    val gifts: List<NWGift>? = null
)
