package com.redmadrobot.plazius.model.network.marketing_campaigns.referrals

import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferrerStatus
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWGiftDescription
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both gifts are required; only referrerStatus may be null, a case distinct from every
 * ReferrerStatus value.
 */
data class NWReferralMarketingCampaignDescriptor(
    @c_2("referrerStatus") val referrerStatus: ReferrerStatus? = null,
    @c_2("referrerGift") val referrerGift: NWGiftDescription,
    @c_2("referralGift") val referralGift: NWGiftDescription
)
