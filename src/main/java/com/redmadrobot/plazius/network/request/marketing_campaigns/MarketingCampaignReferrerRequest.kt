package com.redmadrobot.plazius.network.request.marketing_campaigns

import com.google.gson.annotations.SerializedName

/** Asks for the guest's own referral link of a campaign. */
data class MarketingCampaignReferrerRequest(
    @SerializedName("userId") val userId: String
)
