package com.redmadrobot.plazius.model.app.marketing_campaigns.referrals

import com.google.gson.annotations.SerializedName

/** Whether the guest may invite friends to a referral campaign. */
enum class ReferrerStatus {
    @SerializedName("canBeReferrer") CAN_BE_REFERRER,
    @SerializedName("canNotBeReferrer") CAN_NOT_BE_REFERRER
}
