/*
 * Describes a referral campaign's rewards as Gson reads them: one NWGiftDescription under
 * "referrerGift" and one under "referralGift". It also holds an optional ReferrerStatus, null when
 * its key is missing.
 */
package com.redmadrobot.plazius.model.network.marketing_campaigns.referrals

import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferrerStatus
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWGiftDescription
import com.google.gson.annotations.SerializedName

data class NWReferralMarketingCampaignDescriptor(
    @SerializedName("referrerStatus") val referrerStatus: ReferrerStatus? = null,
    @SerializedName("referrerGift") val referrerGift: NWGiftDescription,
    @SerializedName("referralGift") val referralGift: NWGiftDescription
)
