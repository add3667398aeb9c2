package com.redmadrobot.plazius.model.app.marketing_campaigns.referrals

import com.google.gson.annotations.SerializedName

/** What became of a referral link the guest opened. */
enum class ReferralLinkStatus {
    @SerializedName("active") ACTIVE,
    @SerializedName("expired") EXPIRED,
    @SerializedName("alreadyUsed") ALREADY_USED
}
