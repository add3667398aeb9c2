package app.checkout

import analytics.Analytics
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.GooglePayData
import com.redmadrobot.plazius.model.app.OrderPaymentResult
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app.WalletPayment
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResultPreview
import com.redmadrobot.plazius.model.app_logic.order.OrderState
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.isCashChosen
import com.redmadrobot.plazius.model.enum_to_splitt.OrderPaymentResultStatus
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import kotlin.math.min
import analytics.EventDurationTracker
import app.repository2.OrderPaymentRepository
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.DurationEvent
import com.redmadrobot.plazius.model.app.OrderPaymentAndLoyaltyResult
import com.redmadrobot.plazius.model.app_logic.BonusesCalculationType
import com.redmadrobot.plazius.model.app_logic.order.isCompleted
import io.reactivex.Single
import resources.ResourceManager
import ru.evnovel.guestapp.utils.getErrorMessage
import ru.evnovel.client.R.string as AppStrings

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

    /** Tells analytics the guest tapped "pay" on the check: how the order is paid and with what tips. */
    fun logCheckButtonClicked(analytics: Analytics, checkContext: CheckContext) {
        val orderState = checkContext.orderState
        val paymentData = checkContext.paymentData
        analytics.track(
            Events.checkButtonClicked(
                organizationName = paymentData.organization.name,
                organizationId = paymentData.organization.id,
                useBonuses = orderState.overallState.useBonuses(),
                isCardPayment = !orderState.paymentState.isCashChosen(),
                tipsPercentage = orderState.tipsState.percentage,
                isManualTipsUsed = orderState.tipsState.manual,
                isCardDefined = paymentData.paymentCard != null,
                orderId = paymentData.orderId
            )
        )
    }

    /**
     * Pays the check the way it is set up: the chosen bonuses, the rest by the chosen way of paying
     * and the tips. A check that asks to confirm the sum is paid only once [isConfirmed]. A
     * successful payment leads to the result screen with the context holding the result; a failed
     * one to an error dialog; an error of the request to an error message. Paying the tips of a
     * paid order by card is timed until the result.
     */
    fun pay(
        checkContext: CheckContext,
        isConfirmed: Boolean,
        orderRepository: OrderPaymentRepository,
        eventDurationTracker: EventDurationTracker,
        resourceManager: ResourceManager,
        analytics: Analytics,
        crashReporter: CrashReporter
    ): Single<Pair<CheckContext, List<PaymentStep>>> {
        val orderState = checkContext.orderState
        val paymentData = checkContext.paymentData
        val buttonState = orderState.orderButtonState
        if (buttonState is OrderButtonState.MobilePayment && buttonState.needConfirmation && !isConfirmed) {
            return Single.just(checkContext to emptyList())
        }
        val organizationId = paymentData.organization.id
        val isTipsByCard = paymentData.order.isCompleted && buttonState is OrderButtonState.Tips.PayTipsCard
        if (isTipsByCard) {
            eventDurationTracker.startEvent(DurationEvent.TipsByCardToPaymentResultEvent(organizationId))
        }
        return orderRepository.getPaymentResultForMethod(
            paymentData.checkInData,
            orderState,
            paymentData,
            checkContext.paymentMethod,
            checkContext.loyaltyResult,
            getLoyaltyResultPreview(checkContext)
        )
            .map { result -> onPaymentResult(checkContext, result, resourceManager) }
            .doOnSuccess { if (isTipsByCard) eventDurationTracker.finishEvent(DurationEvent.TipsByCardToPaymentResultEvent(organizationId)) }
            .onErrorReturn { error ->
                if (isTipsByCard) eventDurationTracker.recordError(error, organizationId)
                crashReporter.recordException(error)
                checkContext to listOf<PaymentStep>(PaymentEvent.ShowError(error.getErrorMessage(resourceManager, crashReporter, TAG)))
            }
    }

    private fun onPaymentResult(
        checkContext: CheckContext,
        result: OrderPaymentAndLoyaltyResult,
        resourceManager: ResourceManager
    ): Pair<CheckContext, List<PaymentStep>> {
        val paymentResult = result.paymentResult
        return if (paymentResult.state == OrderPaymentResultStatus.SUCCESS) {
            val newContext = checkContext.copy(loyaltyResult = result.loyaltyResult, paymentResult = paymentResult)
            val data = PaymentResultData(
                checkContext.paymentData,
                result.loyaltyResult.bonuses,
                result.loyaltyResult.marketingCampaignsResult,
                paymentResult
            )
            newContext to listOf<PaymentStep>(PaymentEvent.SwitchToPaymentResultScreen(data))
        } else {
            checkContext to listOf<PaymentStep>(PaymentEvent.ShowErrorDialog(resourceManager.getString(AppStrings.check_payment_failed)))
        }
    }

    /** The previewed bonuses of the way the check is paid: money only, money and bonuses, or bonuses only. */
    private fun getLoyaltyResultPreview(checkContext: CheckContext): LoyaltyResultPreview? {
        val overall = checkContext.orderState.overallState
        val type = when {
            !overall.useBonuses() -> BonusesCalculationType.ROUBLES
            getMoneySum(checkContext.orderState) <= 0 -> BonusesCalculationType.BONUSES
            else -> BonusesCalculationType.ROUBLES_AND_BONUSES
        }
        return checkContext.earnableBonuses
            ?.find { it.calcType == type }
            ?.let { LoyaltyResultPreview(it.loyaltyResult.bonuses, it.loyaltyResult) }
    }

    private const val TAG = "OrderPaymentCalculator"
}
