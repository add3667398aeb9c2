package com.redmadrobot.plazius.model.network.marketing_campaigns.referrals

import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferralLinkStatus
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWMarketingCampaignWithOrganization
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only status has no default; campaign and referrer default to null and may both be absent.
 */
data class NWReferralLinkResult(
    @c_2("status") val status: ReferralLinkStatus,
    @c_2("campaign") val campaignWithOrganization: NWMarketingCampaignWithOrganization? = null,
    @c_2("referrer") val referrer: NWReferrerUserInfo? = null,
)
