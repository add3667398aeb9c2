package com.redmadrobot.plazius.model.network.marketing_campaigns.referrals

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wrapper whose data defaults to null and must be null-checked before use.
 */
data class NWReferrerDataData(
    @c_2("data") val data: NWReferrerData? = null
)
