package com.redmadrobot.evnovel.model.network.push

import com.google.gson.annotations.SerializedName as c_2

/**
 * orderId defaults to null, so an instance with no arguments is valid.
 */
data class NWFeedbackAndTipsPush(
    @c_2("orderId")
    val orderId: String? = null
)
