/*
 * Gson model of bonus limits and their currency, where each field stays null when its JSON key is
 * absent.
 */
package com.redmadrobot.plazius.model.network.loyalty

import com.redmadrobot.evnovel.model.network.NWCurrencyInfo
import com.google.gson.annotations.SerializedName

data class NWBonusInfo(
    @SerializedName("maxLimit")
    val maxLimit: Int? = null,
    @SerializedName("minLimit")
    val minLimit: Int? = null,
    @SerializedName("currency")
    val currency: NWCurrencyInfo? = null
)
