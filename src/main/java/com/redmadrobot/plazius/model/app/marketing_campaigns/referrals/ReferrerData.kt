package com.redmadrobot.plazius.model.app.marketing_campaigns.referrals

import com.redmadrobot.plazius.model.app.ShareLink

/**
 * The guest's standing as a referrer of a campaign: whether the guest may invite friends and, if
 * so, the invitation link to share.
 */
data class ReferrerData(
    val status: ReferrerStatus,
    val referralLink: ShareLink.ReferralLink?
)
