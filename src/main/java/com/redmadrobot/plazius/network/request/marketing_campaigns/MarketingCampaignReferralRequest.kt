package com.redmadrobot.plazius.network.request.marketing_campaigns

import com.google.gson.annotations.SerializedName

/** Opens a friend's referral link of a campaign for the guest. */
data class MarketingCampaignReferralRequest(
    @SerializedName("userId") val userId: String,
    @SerializedName("organisationLinkId") val organisationLinkId: String
)
