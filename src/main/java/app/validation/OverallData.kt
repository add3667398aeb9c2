package app.validation

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.PaymentLimit
import com.redmadrobot.plazius.model.ui_data.check.SelectedBonusType

/**
 * The sums block of the check as the screen shows it.
 *
 * @param label the total line: its kind, the sum to pay and the campaigns it opens
 * @param sum the full sum of the order
 * @param summary the "to pay" line
 * @param isManageBonusesAvailable the bonus switch may be used
 * @param isEarnableVisible the bonuses the payment earns are shown
 * @param isBonusesSwitchVisible the bonus switch is shown
 * @param isSpasiboNaVisible the "Spasibo not available" note is shown
 * @param bonuses the bonuses block
 * @param currency the currency of the sums
 */
data class OverallData(
    val label: OverallLabel,
    val sum: String,
    val summary: PaymentSummary,
    val isManageBonusesAvailable: Boolean,
    val isEarnableVisible: Boolean,
    val isBonusesSwitchVisible: Boolean,
    val isSpasiboNaVisible: Boolean,
    val bonuses: BonusesBlock,
    val currency: CurrencyInfo
)

/** The total line: its kind, the sum to pay and, when set, the campaigns applied to the order. */
data class OverallLabel(
    val type: OrderTotalType,
    val sum: String,
    val campaignsParams: OrderAppliedCampaignsParams?
)

/** The "to pay" line: its title and the sum. */
data class PaymentSummary(val title: String, val sum: String)

/**
 * The bonuses part of the sums block: nothing, a hint text, or the bonus types to pay with and the
 * sums they give.
 */
sealed class BonusesBlock {

    object None : BonusesBlock()

    /** Shows [text] with the bonuses the payment earns, when known. */
    data class Hint(val currency: CurrencyInfo, val earnableBonuses: Int?, val text: String) : BonusesBlock()

    /**
     * @param sum the sum to pay with the chosen bonuses
     * @param prevSum the sum without bonuses, shown crossed out; null when nothing is deducted
     * @param earnableBonuses the bonuses the payment earns, when known
     * @param showEarnable the earnable bonuses are shown
     */
    data class Available(
        val bonusesData: List<PaymentLimit>,
        val selectedBonusType: SelectedBonusType,
        val sum: String,
        val prevSum: String?,
        val earnableBonuses: Int?,
        val showEarnable: Boolean
    ) : BonusesBlock()
}
