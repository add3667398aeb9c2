package com.redmadrobot.plazius.model.network.history.detail

import com.google.gson.annotations.SerializedName as c_2

/**
 * Response envelope: the order info sits under the "data" key, null when absent.
 */
data class NWHistoryOrderInfoData(
    @c_2("data")
    val data: NWHistoryOrderInfo? = null
)
