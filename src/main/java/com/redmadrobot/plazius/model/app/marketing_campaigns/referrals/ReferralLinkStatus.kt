package com.redmadrobot.plazius.model.app.marketing_campaigns.referrals

import com.google.gson.annotations.SerializedName as c_2

/** What became of a referral link the guest opened. */
enum class ReferralLinkStatus {
    @c_2("active") ACTIVE,
    @c_2("expired") EXPIRED,
    @c_2("alreadyUsed") ALREADY_USED
}
