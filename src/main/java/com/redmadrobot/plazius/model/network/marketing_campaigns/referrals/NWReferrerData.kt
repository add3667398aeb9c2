package com.redmadrobot.plazius.model.network.marketing_campaigns.referrals

import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferrerStatus
import com.google.gson.annotations.SerializedName as c_2

/**
 * Status is required; link defaults to null, so a status can come without a link.
 */
data class NWReferrerData(
    @c_2("status") val status: ReferrerStatus,
    @c_2("link") val referralLink: NWReferralLink? = null
)
