package com.redmadrobot.plazius.model.network.marketing_campaigns

import com.google.gson.annotations.SerializedName
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.network.marketing_campaigns.referrals.NWReferralMarketingCampaignDescriptor
import ru.evnovel.guestapp.model.campaigns.MarketingCampaignType
import ru.evnovel.guestapp.model.network.campaign.NWGift

/**
 * A place's marketing campaign.
 */
data class NWMarketingCampaign(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("guid")
    val guid: String? = null,
    @SerializedName("organizationId")
    val organizationId: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("type")
    val type: MarketingCampaignType? = null,
    @SerializedName("imageUrl")
    val imageUrl: Url? = null,
    @SerializedName("bonusAmount")
    val bonusAmount: Int? = null,
    @SerializedName("descriptor")
    val descriptor: NWReferralMarketingCampaignDescriptor? = null,
    /** The terms of a stamp campaign (type stampCampaign). */
    @SerializedName("stampsDescriptor")
    val stampsDescriptor: NWStampMarketingCampaignDescriptor? = null,
    /** The gifts the guest holds from this campaign. */
    @SerializedName("gifts")
    val gifts: List<NWGift>? = null
)
