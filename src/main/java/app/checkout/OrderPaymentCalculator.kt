package app.checkout

import com.redmadrobot.plazius.model.app.GooglePayData
import com.redmadrobot.plazius.model.app.OrderPaymentResult
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app.WalletPayment
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResultPreview
import com.redmadrobot.plazius.model.app_logic.order.OrderState
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import com.redmadrobot.plazius.model.enum_to_splitt.OrderPaymentResultStatus
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import kotlin.math.min

/**
 * Splits the sum to pay of an order between the chosen bonuses and the chosen way of paying in
 * money, and works out the bonuses a finished payment earned.
 */
object OrderPaymentCalculator {

    /** The part of the sum to pay the chosen bonuses cover; 0 when no bonuses are used. */
    fun getBonusesSum(state: OrderState): Int {
        val overall = state.overallState
        val limit = overall.selectedPaymentBonusType ?: return 0
        return if (overall.useBonuses()) min(limit.maxLimit, overall.orderSumToPay).coerceAtLeast(0) else 0
    }

    /** The part of the sum to pay left for money after the chosen bonuses. */
    fun getMoneySum(state: OrderState): Int =
        state.overallState.orderSumToPay - getBonusesSum(state)

    /**
     * The payments that pay the order: the chosen bonuses up to their limit, and the rest by
     * [method] ([gPayToken] goes with a Google Pay payment). Parts of zero are left out; with no
     * way of paying in money chosen only the bonuses are paid.
     */
    fun buildWalletPayments(
        state: OrderState,
        paymentData: PaymentData,
        method: PaymentMethod,
        gPayToken: String?
    ): List<WalletPayment> {
        val payments = mutableListOf<WalletPayment>()
        val bonuses = getBonusesSum(state)
        if (bonuses > 0) {
            payments += WalletPayment(state.overallState.selectedPaymentBonusType!!.paymentTypeCode, bonuses)
        }
        val money = paymentData.order.orderSumToPay - bonuses
        val moneyCode = when (method) {
            PaymentMethod.BANK_CARD, PaymentMethod.NEW_BANK_CARD -> PaymentTypeCode.EVNOVEL_CARD
            PaymentMethod.GOOGLE_PAY -> PaymentTypeCode.EVNOVEL_GPAY
            PaymentMethod.CASH -> PaymentTypeCode.CASH
            PaymentMethod.NOTHING -> null
        }
        if (moneyCode != null && money > 0) {
            payments += WalletPayment(moneyCode, money, if (moneyCode == PaymentTypeCode.EVNOVEL_GPAY) gPayToken else null)
        }
        return payments
    }

    /** The payments of a Google Pay payment, with the order token Google Pay gave. */
    fun getWalletPayments(
        state: OrderState,
        paymentData: PaymentData,
        method: PaymentMethod,
        googlePayData: GooglePayData?
    ): List<WalletPayment> = buildWalletPayments(state, paymentData, method, googlePayData?.orderPaymentToken)

    /** The sum Google Pay is asked to pay for the order (tips go apart); null unless it pays. */
    fun getGooglePaySum(state: OrderState, paymentData: PaymentData, method: PaymentMethod): Int? =
        if (method == PaymentMethod.GOOGLE_PAY) {
            buildWalletPayments(state, paymentData, method, null)
                .filter { it.code == PaymentTypeCode.EVNOVEL_GPAY }
                .sumOf { it.sum }
        } else null

    /**
     * The loyalty result after a finished payment: a successful one earns the previewed bonuses
     * for the way it was paid; otherwise the order's loyalty result stays as it was.
     */
    fun calculateLoyaltyResult(
        orderState: OrderState,
        paymentResult: OrderPaymentResult,
        paymentData: PaymentData,
        loyaltyResultPreview: LoyaltyResultPreview?,
        loyaltyResult: LoyaltyResult
    ): LoyaltyResult =
        if (paymentResult.state == OrderPaymentResultStatus.SUCCESS && loyaltyResultPreview != null) {
            loyaltyResult.copy(bonuses = loyaltyResultPreview.earnedBonuses)
        } else {
            loyaltyResult
        }
}
