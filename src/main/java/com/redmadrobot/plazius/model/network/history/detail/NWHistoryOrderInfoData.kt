/*
 * Wraps order details under the JSON key "data"; a missing key leaves it null.
 */
package com.redmadrobot.plazius.model.network.history.detail

import com.google.gson.annotations.SerializedName

data class NWHistoryOrderInfoData(
    @SerializedName("data")
    val data: NWHistoryOrderInfo? = null
)
