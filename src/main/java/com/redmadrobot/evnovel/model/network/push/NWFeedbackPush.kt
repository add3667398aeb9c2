/*
 * Gson-mapped feedback push payload: an order id plus optional tips and feedback flags.
 */
package com.redmadrobot.evnovel.model.network.push

import com.google.gson.annotations.SerializedName

data class NWFeedbackPush(
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("isTipsEnabled")
    val isTipsEnabled: Boolean? = null,
    @SerializedName("isFeedbackEnabled")
    val isFeedbackEnabled: Boolean? = null
)
