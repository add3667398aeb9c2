/*
 * Turns the server's currency description into the app's CurrencyInfo. Other converters, such as
 * the place and history converters, call it whenever a currency is nested in their answers.
 */
package com.redmadrobot.plazius.model.converter

import com.redmadrobot.evnovel.model.network.NWCurrencyInfo
import com.redmadrobot.plazius.model.app.CurrencyInfo

object CurrencyInfoConverter {

    /**
     * The name is required; a missing cents count means 100 minor units.
     */
    fun fromNetwork(source: NWCurrencyInfo): CurrencyInfo {
        // The name is checked first, so a missing name throws before any CurrencyInfo is built.
        // When shortName and symbol are absent, they pass through as null.
        val name = source.currencyName.getOrDie("currency.currencyName")
        return CurrencyInfo(
            currencyName = name,
            shortName = source.shortName,
            symbol = source.symbol,
            centsCount = source.centsCount ?: DEFAULT_CENTS_COUNT
        )
    }

    private const val DEFAULT_CENTS_COUNT = 100
}
