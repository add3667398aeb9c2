/*
 * Envelope that unwraps the JSON "data" key into NWReferrerData, null when absent.
 */
package com.redmadrobot.plazius.model.network.marketing_campaigns.referrals

import com.google.gson.annotations.SerializedName

data class NWReferrerDataData(
    @SerializedName("data") val data: NWReferrerData? = null
)
