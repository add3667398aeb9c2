/*
 * Holds a referral link as Gson reads it: the full URL and a message text.
 */
package com.redmadrobot.plazius.model.network.marketing_campaigns.referrals

import com.google.gson.annotations.SerializedName

data class NWReferralLink(
    @SerializedName("fullUrl") val fullUrl: String,
    @SerializedName("message") val message: String
)
