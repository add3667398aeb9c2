package app.checkout.mapper

import com.redmadrobot.evnovel.model.app.TipsInfo
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app.WalletPayment
import com.redmadrobot.plazius.model.app_logic.order.OrderState
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import com.redmadrobot.plazius.model.app_logic.order.isCompleted
import com.redmadrobot.plazius.model.app_logic.order.order_state.CommonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderItemsState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderOptionalButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrganizationState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OverallState
import com.redmadrobot.plazius.model.app_logic.order.order_state.PaymentState
import com.redmadrobot.plazius.model.app_logic.order.order_state.PromocodeButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.SelectedTipsData
import com.redmadrobot.plazius.model.app_logic.order.order_state.TipsState
import com.redmadrobot.plazius.model.app_logic.order.order_state.TipsViewState
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.redmadrobot.plazius.model.ui_data.check.SelectedBonusType
import order.checkout.buildOverallState
import resources.ResourceManager
import ru.evnovel.client.R.string as AppStrings

/**
 * Builds the state of the check screen from the loaded order, and rebuilds it when the guest
 * changes the way of paying, the bonuses or the tips. A rebuild keeps every choice it is not
 * about.
 */
object OrderStateFactory {

    /** Positions the tips view gives its variants; the own sum sits after them. */
    private const val CUSTOM_TIPS_INDEX = TipsState.CUSTOM_SUM_POSITION

    /**
     * The first state of the check: the default way of paying for this device, no bonuses chosen
     * and the place's default tips.
     */
    fun buildOrderState(
        orderElements: OrderElements,
        isGooglePayAvailableOnDevice: Boolean,
        isPromocodesAvailable: Boolean,
        findCurrency: (String?, CurrencyInfo) -> CurrencyInfo,
        resourceManager: ResourceManager
    ): OrderState {
        val paymentData = orderElements.paymentData
        val paymentMethod = PaymentMethodMapper.getDefaultPaymentMethod(paymentData, isGooglePayAvailableOnDevice)
        val paymentState = PaymentStateMapper.createPaymentState(paymentMethod, paymentData, isGooglePayAvailableOnDevice, resourceManager)
            ?: PaymentStateMapper.createPaymentState(PaymentMethod.NOTHING, paymentData, isGooglePayAvailableOnDevice, resourceManager)!!
        val overallState = buildOverallState(orderElements, paymentState, findCurrency)
        val tipsState = buildTipsState(paymentData, paymentState, defaultTipsSelection(paymentData.tipsInfo), findCurrency)
        return assemble(
            orderElements = orderElements,
            overallState = overallState,
            tipsState = tipsState,
            paymentState = paymentState,
            promocodeButtonState = PromocodeButtonState(isPromocodesAvailable && !paymentData.order.isCompleted)
        )
    }

    /** The way of paying changed: the sums, tips and buttons follow it; bonuses and tips stay chosen. */
    @Suppress("UNUSED_PARAMETER")
    fun buildOrderStateWithPayment(
        orderElements: OrderElements,
        orderState: OrderState,
        paymentState: PaymentState,
        findCurrency: (String?, CurrencyInfo) -> CurrencyInfo,
        resourceManager: ResourceManager
    ): OrderState {
        val overallState = buildOverallState(orderElements, paymentState, findCurrency, orderState.overallState.selectedBonusType)
        val tipsState = buildTipsState(orderElements.paymentData, paymentState, orderState.tipsState.selectedTipsData, findCurrency)
        return assemble(orderElements, overallState, tipsState, paymentState, orderState.promocodeButtonState)
    }

    /** The bonuses changed: the sums and buttons follow them. */
    fun buildOrderStateWithBonuses(
        selectedBonusType: SelectedBonusType,
        orderState: OrderState,
        orderElements: OrderElements,
        findCurrency: (String?, CurrencyInfo) -> CurrencyInfo
    ): OrderState {
        val overallState = buildOverallState(orderElements, orderState.paymentState, findCurrency, selectedBonusType)
        return assemble(orderElements, overallState, orderState.tipsState, orderState.paymentState, orderState.promocodeButtonState)
    }

    /**
     * The tips changed: [tipsIndex] is the position of an offered variant, or the own-sum position
     * with [tipsSum].
     */
    @Suppress("UNUSED_PARAMETER")
    fun buildOrderStateWithTips(
        paymentData: PaymentData,
        orderState: OrderState,
        tipsIndex: Int,
        tipsSum: Int,
        findCurrency: (String?, CurrencyInfo) -> CurrencyInfo,
        resourceManager: ResourceManager
    ): OrderState {
        val selection = if (tipsIndex == CUSTOM_TIPS_INDEX || tipsIndex == TipsState.CUSTOM_VARIANT_INDEX) {
            SelectedTipsData.Custom(tipsSum)
        } else {
            SelectedTipsData.Predefined(tipsIndex)
        }
        val tipsState = buildTipsState(paymentData, orderState.paymentState, selection, findCurrency)
        return orderState.copy(
            tipsState = tipsState,
            orderButtonState = buildOrderButtonState(paymentData, orderState.overallState, tipsState, orderState.paymentState),
            optionalButtonState = buildOptionalButtonState(paymentData, tipsState)
        )
    }

    private fun assemble(
        orderElements: OrderElements,
        overallState: OverallState,
        tipsState: TipsState,
        paymentState: PaymentState,
        promocodeButtonState: PromocodeButtonState
    ): OrderState {
        val paymentData = orderElements.paymentData
        val order = paymentData.order
        val organization = paymentData.organization
        return OrderState(
            commonState = CommonState(order.isCompleted, orderElements.paymentState),
            organizationState = OrganizationState(organization.name, organization.address, organization.logoImageUrl?.value),
            items = OrderItemsState(order.orderItems),
            overallState = overallState,
            tipsState = tipsState,
            paymentState = paymentState,
            orderButtonState = buildOrderButtonState(paymentData, overallState, tipsState, paymentState),
            optionalButtonState = buildOptionalButtonState(paymentData, tipsState),
            canSplitOrder = organization.isSplitOrderSupported && paymentData.orderType == OrderType.REGULAR &&
                !order.isCompleted && !paymentData.isSplit,
            promocodeButtonState = promocodeButtonState
        )
    }

    /** The place's default variant, or no tips when it has none. */
    private fun defaultTipsSelection(tipsInfo: TipsInfo?): SelectedTipsData {
        val index = tipsInfo?.defaultVariantIndex ?: return SelectedTipsData.Custom(0)
        return if (index in tipsInfo.variants.indices) SelectedTipsData.Predefined(index) else SelectedTipsData.Custom(0)
    }

    /**
     * Tips are offered when the place takes card tips and set their variants; the block names the
     * waiter they go to. They are paid by card or Google Pay only: with another way of paying the
     * block says so and no tips are charged.
     */
    private fun buildTipsState(
        paymentData: PaymentData,
        paymentState: PaymentState,
        selection: SelectedTipsData,
        findCurrency: (String?, CurrencyInfo) -> CurrencyInfo
    ): TipsState {
        val currency = paymentData.order.getCurrency { findCurrency(it, paymentData.organization.currency) }
        val tipsInfo = paymentData.tipsInfo
        val tipsPaymentCode = when (paymentState.paymentMethod) {
            PaymentMethod.BANK_CARD -> PaymentTypeCode.EVNOVEL_CARD
            PaymentMethod.GOOGLE_PAY -> PaymentTypeCode.EVNOVEL_GPAY
            else -> null
        }
        val viewState = when {
            tipsInfo == null || !paymentData.organization.supportsPaymentCardTips() -> TipsViewState.Gone
            tipsPaymentCode == null -> TipsViewState.Unavailable(AppStrings.check_tips_unavailable_payment_method)
            else -> TipsViewState.Available
        }
        val variant = (selection as? SelectedTipsData.Predefined)?.let { tipsInfo?.variants?.getOrNull(it.position) }
        val tipsSum = when {
            viewState != TipsViewState.Available -> 0
            selection is SelectedTipsData.Custom -> selection.sum
            else -> variant?.tipsSum ?: 0
        }
        val walletPayments = if (tipsPaymentCode != null && tipsSum > 0) {
            listOf(WalletPayment(tipsPaymentCode, tipsSum))
        } else {
            emptyList()
        }
        return TipsState(
            tipsViewState = viewState,
            subtitle = paymentData.extraInfo.waiterName,
            tipsInfo = tipsInfo ?: TipsInfo(emptyList(), -1, 0, 0),
            selectedTipsData = selection,
            walletPaymentList = walletPayments,
            tipsSum = tipsSum,
            currency = currency,
            manual = selection is SelectedTipsData.Custom,
            percentage = variant?.percentageOfOrderSum
        )
    }

    /**
     * An open order: bonuses that cover the whole sum pay alone; otherwise the way of paying
     * decides (a card pays the rest with the tips, asking to confirm while the order is still
     * being taken). A paid order only pays its tips.
     */
    private fun buildOrderButtonState(
        paymentData: PaymentData,
        overallState: OverallState,
        tipsState: TipsState,
        paymentState: PaymentState
    ): OrderButtonState {
        val currency = overallState.currency
        val method = paymentState.paymentMethod
        if (paymentData.order.isCompleted) {
            return when {
                tipsState.tipsSum <= 0 -> OrderButtonState.Tips.DontPayTips
                method == PaymentMethod.GOOGLE_PAY -> OrderButtonState.Tips.PayTipsGPay
                method == PaymentMethod.BANK_CARD -> OrderButtonState.Tips.PayTipsCard
                method == PaymentMethod.NEW_BANK_CARD -> OrderButtonState.LinkCard
                else -> OrderButtonState.Tips.DontPayTips
            }
        }
        val needConfirmation = paymentData.orderStatus == OrderStatus.ORDERING
        val moneySum = overallState.orderSumToPayWithBonuses
        if (overallState.useBonuses() && moneySum <= 0) {
            return OrderButtonState.MobilePayment.PayBonuses(overallState.orderSumToPay, currency, needConfirmation)
        }
        return when (method) {
            PaymentMethod.BANK_CARD ->
                OrderButtonState.MobilePayment.PayCard(moneySum + tipsState.tipsSum, currency, needConfirmation)
            PaymentMethod.GOOGLE_PAY ->
                OrderButtonState.MobilePayment.PayGPay(moneySum + tipsState.tipsSum, currency, false)
            PaymentMethod.NEW_BANK_CARD -> OrderButtonState.LinkCard
            PaymentMethod.CASH -> OrderButtonState.PayCash
            PaymentMethod.NOTHING -> OrderButtonState.Continue
        }
    }

    /** A paid order offering tips can skip them. */
    private fun buildOptionalButtonState(paymentData: PaymentData, tipsState: TipsState): OrderOptionalButtonState =
        if (paymentData.order.isCompleted && tipsState.tipsViewState == TipsViewState.Available && tipsState.tipsSum > 0) {
            OrderOptionalButtonState.Skip()
        } else {
            OrderOptionalButtonState.Gone()
        }
}
