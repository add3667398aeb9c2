/*
 * Gson-mapped payload naming an order, read from NWPush's feedbackAndTips key.
 */
package com.redmadrobot.evnovel.model.network.push

import com.google.gson.annotations.SerializedName

data class NWFeedbackAndTipsPush(
    @SerializedName("orderId")
    val orderId: String? = null
)
