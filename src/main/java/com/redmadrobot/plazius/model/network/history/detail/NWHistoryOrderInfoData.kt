package com.redmadrobot.plazius.model.network.history.detail

import e7.c_2

/**
 * Response envelope: the order info sits under the "data" key, null when absent.
 */
data class NWHistoryOrderInfoData(
    @c_2("data")
    val data: NWHistoryOrderInfo? = null
)
