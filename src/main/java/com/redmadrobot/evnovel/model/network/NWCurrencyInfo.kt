/*
 * Gson model describing a currency by its full name, short name, symbol and an integer centsCount,
 * each left null when the JSON omits it.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWCurrencyInfo (
    @SerializedName("currencyName")
    val currencyName: String? = null,

    @SerializedName("shortName")
    val shortName: String? = null,

    @SerializedName("symbol")
    val symbol: String? = null,

    @SerializedName("centsCount")
    val centsCount: Int? = null
)
