package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import com.redmadrobot.plazius.model.app_logic.BonusesCalculationType
import com.redmadrobot.plazius.model.app_logic.EarnableBonusesCase
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import java.io.Serializable

/**
 * All an order screen needs: the payment data, the bonuses each way of paying would earn
 * ([bonuses], for an open order), the loyalty result ([loyalty], for a closed order) and how much
 * of the order is paid.
 */
data class OrderElements(
    val paymentData: PaymentData,
    val bonuses: List<EarnableBonusesCase>? = null,
    val loyalty: LoyaltyResult? = null,
    val paymentState: OrderPaymentState = OrderPaymentState.NOT_PAID
) : Serializable {

    /** The bonuses each way of paying would earn; null when they were not calculated. */
    val earnableBonuses: List<EarnableBonusesCase>?
        get() = bonuses

    /**
     * The order's loyalty result: the one loaded for a closed order, else the one of paying in
     * money, else the first calculated, else an empty one.
     */
    val loyaltyResult: LoyaltyResult
        get() = loyalty
            ?: bonuses?.find { it.calcType == BonusesCalculationType.ROUBLES }?.loyaltyResult
            ?: bonuses?.firstOrNull()?.loyaltyResult
            ?: LoyaltyResult.EMPTY
}
