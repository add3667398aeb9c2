package com.redmadrobot.plazius.model.network.marketing_campaigns.referrals

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wrapper whose data defaults to null, so callers must handle a missing result.
 */
data class NWReferralLinkResultData(
    @c_2("data") val data: NWReferralLinkResult? = null
)
