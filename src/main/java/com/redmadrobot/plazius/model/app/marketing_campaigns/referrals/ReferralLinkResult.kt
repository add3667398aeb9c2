package com.redmadrobot.plazius.model.app.marketing_campaigns.referrals

import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign

/**
 * What the server answered to an invited guest who opened a referral link: the link's [status],
 * the campaign and the place that runs it, and the name of the guest who sent the link. The
 * campaign and the place are absent when the link is not known.
 */
data class ReferralLinkResult(
    val status: ReferralLinkStatus,
    val campaign: MarketingCampaign?,
    val organization: OrganizationInfo?,
    val referrerName: String?
)
