package app.rx

import com.redmadrobot.plazius.model.app.CurrencyInfo

/**
 * The currency sums are shown in when nothing (an order, a place) names its own: the rouble,
 * counted in kopecks.
 */
object CurrentCurrencyProvider {

    private val DEFAULT_CURRENCY = CurrencyInfo(
        currencyName = "RUB",
        shortName = "rub",
        symbol = "\u20BD",
        centsCount = 100
    )

    fun defaultCurrency(): CurrencyInfo = DEFAULT_CURRENCY

    /**
     * The app works in one currency, so the current one is the default.
     */
    fun currentCurrency(): CurrencyInfo = DEFAULT_CURRENCY
}
