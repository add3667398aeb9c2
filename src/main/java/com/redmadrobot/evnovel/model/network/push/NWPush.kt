/*
 * Gson-mapped envelope of a push: a type, alert text and one nullable object for each nested
 * payload kind.
 */
package com.redmadrobot.evnovel.model.network.push

import com.google.gson.annotations.SerializedName

data class NWPush(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("alert")
    val alert: String? = null,
    @SerializedName("bonusChangedPush")
    val bonusChangedPush: NWBonusChangedPush? = null,
    @SerializedName("rankResetPush")
    val rankResetPush: NWRankChangedPush? = null,
    @SerializedName("feedbackAndTips")
    val feedbackAndTipsPush: NWFeedbackAndTipsPush? = null,
    @SerializedName("feedbackPush")
    val feedbackPush: NWFeedbackPush? = null,
    @SerializedName("deepLink")
    val deepLinkPush: NWDeepLinkPush? = null
)
