package com.redmadrobot.plazius.model.app.marketing_campaigns.referrals

import com.redmadrobot.plazius.model.app.OrganizationInfo

/**
 * What an invited guest's referral link led to, each case with the referral campaign and the
 * place that runs it where the link named them.
 */
sealed class ReferralLinkResultSafe {

    /** The guest gets the invitation gift. */
    class Success(val campaign: MarketingCampaignReferral, val organization: OrganizationInfo?) : ReferralLinkResultSafe()

    /** The link names no referral campaign. */
    object InvalidLink : ReferralLinkResultSafe()

    /** The campaign of the link has ended. */
    class CampaignOutOfDate(val campaign: MarketingCampaignReferral, val organization: OrganizationInfo?) : ReferralLinkResultSafe()

    /** The guest does not meet the campaign's conditions. */
    class DontSatisfyConditions(val campaign: MarketingCampaignReferral, val organization: OrganizationInfo?) : ReferralLinkResultSafe()

    /** The guest already uses the app or already used the link. */
    class AlreadyRegistered(val campaign: MarketingCampaignReferral, val organization: OrganizationInfo?) : ReferralLinkResultSafe()
}
