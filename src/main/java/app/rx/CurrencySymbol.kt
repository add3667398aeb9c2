package app.rx

import com.redmadrobot.plazius.model.app.CurrencyInfo
import resources.ResourceManager
import ru.evnovel.client.R

/**
 * The sign amounts in [currencyInfo] are shown with: the currency's own symbol, else the app's
 * currency sign, as [PriceFormatter] shows prices.
 */
fun currencySymbol(currencyInfo: CurrencyInfo, resourceManager: ResourceManager): String? =
    currencyInfo.symbol ?: resourceManager.getString(R.string.currency_symbol)

/** Same as [currencySymbol] for this currency. */
fun CurrencyInfo.getSymbol(resourceManager: ResourceManager): String? = currencySymbol(this, resourceManager)
