package com.redmadrobot.plazius.model.app_logic.order.order_state

import app.validation.OrderAppliedCampaignsParams
import app.validation.OrderTotalType
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.PaymentLimit
import com.redmadrobot.plazius.model.app_logic.EarnableBonusesCase
import com.redmadrobot.plazius.model.ui_data.check.SelectedBonusType
import java.io.Serializable

/**
 * The sums block of the check: full sum, sum to pay and sum to pay after the chosen bonuses, the
 * bonus limits offered and chosen, the bonuses each way of paying earns and what to show.
 */
data class OverallState(
    val orderSumFull: Int,
    val orderSumToPay: Int,
    val orderTotalType: OrderTotalType,
    val orderAppliedCampaignsParams: OrderAppliedCampaignsParams?,
    val orderSumToPayWithBonuses: Int,
    val isNotCompleted: Boolean,
    val availablePaymentBonusTypes: List<PaymentLimit>?,
    val selectedPaymentBonusType: PaymentLimit?,
    val showBonusesSwitch: Boolean,
    val earnableBonuses: List<EarnableBonusesCase>,
    val earnableBonusesVisible: Boolean,
    val spasiboNAVisible: Boolean,
    val isCardWithBonusesChosen: Boolean,
    val manageBonusesState: ManageBonusesState,
    val currency: CurrencyInfo,
    val selectedBonusType: SelectedBonusType
) : Serializable {

    /** Some bonus limit can pay for the order. */
    val paymentBonusAvailable: Boolean
        get() = !availablePaymentBonusTypes.isNullOrEmpty()

    /** The guest pays part of the order with the chosen bonuses. */
    fun useBonuses(): Boolean = selectedPaymentBonusType != null && selectedBonusType.isChecked
}
