package app.validation

import com.redmadrobot.evnovel.model.app.TipsVariant
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app_logic.order.order_state.TipsViewState

/**
 * The tips block of the check: its state, subtitle, the selected variant (3 for a custom sum),
 * the currency and the predefined variants.
 */
data class TipsBlock(
    val tipsViewState: TipsViewState,
    val subtitle: String?,
    val currentVariantIndex: Int,
    val currency: CurrencyInfo,
    val tips: List<TipsVariant>
)
