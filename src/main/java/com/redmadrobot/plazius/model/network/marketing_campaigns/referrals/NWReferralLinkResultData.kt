/*
 * Envelope that unwraps the JSON "data" key into an NWReferralLinkResult, null when absent.
 */
package com.redmadrobot.plazius.model.network.marketing_campaigns.referrals

import com.google.gson.annotations.SerializedName

data class NWReferralLinkResultData(
    @SerializedName("data") val data: NWReferralLinkResult? = null
)
