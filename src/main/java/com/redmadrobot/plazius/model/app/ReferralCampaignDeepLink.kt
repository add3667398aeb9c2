package com.redmadrobot.plazius.model.app

/** A link a friend shared to a referral campaign; linkId names the friend's link. */
data class ReferralCampaignDeepLink(
    val campaignId: String,
    val linkId: String
) : DeepLink()
