package com.redmadrobot.plazius.model.app_logic.order

import com.redmadrobot.evnovel.model.app.TipsInfo
import com.redmadrobot.plazius.model.app.Order
import com.redmadrobot.plazius.model.app.OrderExtraInfo
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.PaymentCard
import com.redmadrobot.plazius.model.app.PaymentLimit
import com.redmadrobot.plazius.model.app.WalletPayment
import com.redmadrobot.plazius.model.app_logic.BonusesCalculationType
import com.redmadrobot.plazius.model.app_logic.BonusesCalculationVariant
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import java.io.Serializable
import kotlin.math.min

/**
 * Everything needed to pay an order: how the guest came to it, the order, the place, the saved
 * card, the payment limits, the tips settings and the order's extra info.
 */
data class PaymentData(
    val checkInData: CheckInData,
    val order: Order,
    val organization: OrganizationInfo,
    val paymentCard: PaymentCard?,
    val limits: List<PaymentLimit>,
    val tipsInfo: TipsInfo?,
    val orderType: OrderType,
    val isCashPaymentVerification: Boolean,
    val extraInfo: OrderExtraInfo
) : Serializable {

    val orderId: String
        get() = order.orderId

    val orderStatus: OrderStatus
        get() = order.status

    /** The order is split between guests. */
    val isSplit: Boolean
        get() = extraInfo.isSplit

    /** Only a card can pay the order: cash is not available. */
    val isPayWithOnlyCard: Boolean
        get() = !hasAvailableCashPayment()

    /**
     * The ways of paying the order whose bonuses are previewed: in money only, in money and
     * Evnovel bonuses up to their limit, and in bonuses only; each only where its payment types are
     * available.
     */
    val bonusesCalculationVariants: List<BonusesCalculationVariant>
        get() {
            val sum = order.orderSumToPay
            val moneyCode = MONEY_CODES.firstOrNull { code -> limits.any { it.paymentTypeCode == code && it.isAvailable() } }
            val bonusLimit = limits.find { it.paymentTypeCode == PaymentTypeCode.EVNOVEL_BONUS && it.isAvailable() && it.maxLimit > 0 }
            val bonusSum = bonusLimit?.let { min(it.maxLimit, sum) } ?: 0
            val variants = mutableListOf<BonusesCalculationVariant>()
            if (moneyCode != null) {
                variants += BonusesCalculationVariant(BonusesCalculationType.ROUBLES, listOf(WalletPayment(moneyCode, sum)))
                if (bonusSum > 0) {
                    variants += BonusesCalculationVariant(
                        BonusesCalculationType.ROUBLES_AND_BONUSES,
                        listOf(WalletPayment(PaymentTypeCode.EVNOVEL_BONUS, bonusSum), WalletPayment(moneyCode, sum - bonusSum))
                            .filter { it.sum > 0 }
                    )
                }
            }
            if (bonusSum > 0 && (moneyCode == null || bonusSum == sum)) {
                variants += BonusesCalculationVariant(
                    BonusesCalculationType.BONUSES, listOf(WalletPayment(PaymentTypeCode.EVNOVEL_BONUS, bonusSum))
                )
            }
            return variants
        }

    companion object {
        /** Payment types that pay in money, in the order they are preferred. */
        val MONEY_CODES = listOf(PaymentTypeCode.EVNOVEL_CARD, PaymentTypeCode.EVNOVEL_GPAY, PaymentTypeCode.CASH)
    }
}
