package com.redmadrobot.evnovel.model.network.push

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both flags are nullable Booleans, so null and false are separate states.
 */
data class NWFeedbackPush(
    @c_2("orderId")
    val orderId: String? = null,
    @c_2("isTipsEnabled")
    val isTipsEnabled: Boolean? = null,
    @c_2("isFeedbackEnabled")
    val isFeedbackEnabled: Boolean? = null
)
