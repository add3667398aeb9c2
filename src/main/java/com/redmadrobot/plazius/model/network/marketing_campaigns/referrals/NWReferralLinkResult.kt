/*
 * Gson model of a referral link result: a required ReferralLinkStatus and the campaign with its
 * organization, read from the "campaign" key. It also holds the referrer's user info; the campaign
 * and referrer are null when their keys are absent.
 */
package com.redmadrobot.plazius.model.network.marketing_campaigns.referrals

import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferralLinkStatus
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWMarketingCampaignWithOrganization
import com.google.gson.annotations.SerializedName

data class NWReferralLinkResult(
    @SerializedName("status") val status: ReferralLinkStatus,
    @SerializedName("campaign") val campaignWithOrganization: NWMarketingCampaignWithOrganization? = null,
    @SerializedName("referrer") val referrer: NWReferrerUserInfo? = null,
)
