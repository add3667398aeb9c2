package history

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * What was given back for an order: the money refunded and the bonuses accrued (each null when
 * none), in minor units of [currency].
 */
data class HistoryDetailsRefundsWithCurrency(
    val refundsAmount: Int?,
    val bonusesAmount: Int?,
    val currency: CurrencyInfo
) : DisplayableItem
