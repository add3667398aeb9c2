/*
 * Referrer state as Gson reads it: a required ReferrerStatus and the referral link from the "link"
 * key, null when not sent.
 */
package com.redmadrobot.plazius.model.network.marketing_campaigns.referrals

import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferrerStatus
import com.google.gson.annotations.SerializedName

data class NWReferrerData(
    @SerializedName("status") val status: ReferrerStatus,
    @SerializedName("link") val referralLink: NWReferralLink? = null
)
