package com.redmadrobot.plazius.model.app

import java.io.Serializable

/**
 * A currency as the server describes it. [centsCount] is the number of minor units in one major
 * unit (100 for roubles), by which amounts in minor units are divided for display.
 */
data class CurrencyInfo(
    val currencyName: String,
    val shortName: String?,
    val symbol: String?,
    val centsCount: Int
) : Serializable
