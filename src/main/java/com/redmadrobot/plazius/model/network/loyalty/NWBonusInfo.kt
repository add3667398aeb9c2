package com.redmadrobot.plazius.model.network.loyalty

import com.redmadrobot.evnovel.model.network.NWCurrencyInfo
import com.google.gson.annotations.SerializedName as c_2

/**
 * Bonus limits and their currency; fields missing from the response stay null.
 */
data class NWBonusInfo(
    @c_2("maxLimit")
    val maxLimit: Int? = null,
    @c_2("minLimit")
    val minLimit: Int? = null,
    @c_2("currency")
    val currency: NWCurrencyInfo? = null
)
