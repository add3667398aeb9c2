package com.redmadrobot.plazius.model.network.marketing_campaigns.referrals

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are non-null with no defaults, so every construction must supply them.
 */
data class NWReferralLink(
    @c_2("fullUrl") val fullUrl: String,
    @c_2("message") val message: String
)
