package utils

import app.rx.PriceFormatter
import com.redmadrobot.plazius.model.app.CurrencyInfo
import resources.ResourceManager

/**
 * The amount as [PriceFormatter] writes it with the currency.
 */
fun formatPrice(amount: Int, currency: CurrencyInfo): String = PriceFormatter.format(amount, currency)

fun formatPrice(amount: Int, currency: CurrencyInfo, resourceManager: ResourceManager): String =
    PriceFormatter.format(amount, currency, resourceManager)
