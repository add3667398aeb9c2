package app.rx

import com.redmadrobot.plazius.model.app.CurrencyInfo
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import resources.ResourceManager
import ru.evnovel.client.R

/**
 * Formats sums as prices. A sum is counted in the currency's minor units (kopecks for the rouble,
 * [CurrencyInfo.centsCount] of them to the major unit): 123450 kopecks give "1 234,50 ₽", 100000
 * give "1 000 ₽" (no fraction when it is zero).
 */
object PriceFormatter {

    /**
     * [resourceManager] gives the app's currency sign for a currency that has no symbol of its own.
     */
    fun format(amount: Int, currency: CurrencyInfo, resourceManager: ResourceManager? = null): String {
        val sign = currency.symbol
                ?: resourceManager?.getString(R.string.currency_symbol)
                ?: currency.shortName
                ?: currency.currencyName
        return "${formatNumber(amount, currency.centsCount)} $sign"
    }

    private fun formatNumber(amount: Int, centsCount: Int): String {
        val symbols = DecimalFormatSymbols().apply {
            groupingSeparator = ' '
            decimalSeparator = ','
        }
        if (centsCount <= 1) {
            return DecimalFormat("#,##0", symbols).format(amount.toLong())
        }
        val fractionDigits = (centsCount - 1).toString().length
        val pattern = if (amount % centsCount == 0) "#,##0" else "#,##0." + "0".repeat(fractionDigits)
        return DecimalFormat(pattern, symbols).format(amount.toDouble() / centsCount)
    }
}
