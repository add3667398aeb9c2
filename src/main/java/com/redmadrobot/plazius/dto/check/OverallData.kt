package com.redmadrobot.plazius.dto.check

import app.validation.OrderAppliedCampaignsParams
import java.math.BigDecimal

/**
 * The bill's totals block: the sum before bonuses ([preOverall]), the full sum without discounts
 * ([total], shown crossed out when it is above the sum to pay), the sum to pay with the bonuses it
 * earns ([overall]), and the bonuses block.
 */
data class OverallData(
    val preOverall: PreOverallSum,
    val total: String,
    val overall: OverallSum,
    val isDiscountApplied: Boolean,
    val bonuses: BonusesState,
    /** Bonuses can be earned with this payment. */
    val isEarnable: Boolean,
    /** Earning bonuses is not available here; the reason is shown over a blur. */
    val isUnavailable: Boolean,
    val isSpasiboNa: Boolean
) {
    /** Whether [total] is above the sum to pay; both are formatted ("1 200,50 ₽"), so they are compared as amounts. */
    fun isTotalAboveSum(): Boolean = amount(total) > amount(overall.sum)

    private fun amount(sum: String) = sum.filter { it.isDigit() || it == ',' }.replace(',', '.').toBigDecimalOrNull() ?: BigDecimal.ZERO
}

/**
 * The sum before bonuses and how it is titled; [params], when set, opens the campaigns applied to
 * the order.
 */
data class PreOverallSum(
    val type: OverallSumType,
    val sum: String,
    val params: OrderAppliedCampaignsParams?
)

/** The sum to pay and the bonuses the payment earns, both formatted. */
data class OverallSum(
    val sum: String,
    val earned: String?
)
