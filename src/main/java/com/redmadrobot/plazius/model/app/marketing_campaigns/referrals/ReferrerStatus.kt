package com.redmadrobot.plazius.model.app.marketing_campaigns.referrals

import com.google.gson.annotations.SerializedName as c_2

/** Whether the guest may invite friends to a referral campaign. */
enum class ReferrerStatus {
    @c_2("canBeReferrer") CAN_BE_REFERRER,
    @c_2("canNotBeReferrer") CAN_NOT_BE_REFERRER
}
