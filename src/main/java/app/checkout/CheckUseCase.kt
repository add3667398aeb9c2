/*
 * Drives the checkout screen for one order: it turns loaded OrderElements into an immutable
 * CheckContext. Each user change (payment method, bonus type, tips) rebuilds the OrderState
 * through OrderStateFactory and diffs it against the previous state, so only the UI blocks that
 * changed produce OrderState2 update actions. Step builders read the current order button state
 * and emit checkout steps in a fixed precedence: tips-limit check, payment-limit dialog,
 * confirmation, then wallet payment, cash verification or link-card suggestion. Rx methods load
 * currencies and device wallet availability, run check-in, poll extra order info for the split
 * button, and map order errors to ReactivateOrderAction. The only mutable field is the currencies
 * list, which prepareForPaymentInitialization must fill before findCurrency can resolve anything
 * but the default; hint flags persist through SplitHintStorage.
 */
package app.checkout

import app.checkout.mapper.OrderStateFactory
import app.checkout.mapper.PaymentMethodMapper
import app.checkout.mapper.PaymentStateMapper
import app.repository2.OrderPaymentRepository
import app.repository2.SplitHintStorage
import app.rx.ListUtils
import app.rx.PriceFormatter
import app.rx.mapSingle
import app.rx.mapEitherObservable
import app.rx.repeatPeriodically
import app.rx.retryWhenOrError
import app.rx.ioToMain
import analytics.Analytics
import config.AppConfigManager
import ru.evnovel.client.R.string as AppStrings
import app.validation.BonusesBlock
import splitorder.SplitOrderParams
import app.validation.CheckParams
import app.validation.DrawableRes
import analytics.EventDurationTracker
import app.validation.OverallData
import app.validation.OverallLabel
import app.validation.PaymentControls
import app.validation.PaymentSummary
import app.validation.PaymentTypeAdditionalData
import app.validation.OrderTotalType
import resources.ResourceManager
import checkin.CheckInParams
import app.validation.TipsBlock

import com.redmadrobot.plazius.model.analytics.AnalyticEvent
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.evnovel.model.app.CardLimit
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.GooglePayData
import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.OrderExtraInfo
import com.redmadrobot.plazius.model.app.PaymentLimit
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.evnovel.model.app.TipsLimits
import com.redmadrobot.plazius.model.app.contains
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import com.redmadrobot.plazius.model.app_logic.BonusesCalculationType
import com.redmadrobot.plazius.model.app_logic.EarnableBonusesCase
import com.redmadrobot.plazius.model.app_logic.order.CheckInData
import com.redmadrobot.plazius.model.app_logic.order.OrderState
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import com.redmadrobot.plazius.model.app_logic.order.cardPayLimitWithCurrency
import com.redmadrobot.plazius.model.app_logic.order.gPayLimitWithCurrency
import com.redmadrobot.plazius.model.app_logic.order.hasAvailableCashPayment
import com.redmadrobot.plazius.model.app_logic.order.isCompleted
import com.redmadrobot.plazius.model.app_logic.order.order_state.ManageBonusesState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderButtonState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OverallState
import com.redmadrobot.plazius.model.app_logic.order.order_state.PaymentState
import com.redmadrobot.plazius.model.app_logic.order.order_state.SelectedTipsData
import com.redmadrobot.plazius.model.app_logic.order.order_state.TipsState
import com.redmadrobot.plazius.model.app_logic.order.order_state.TipsViewState
import com.redmadrobot.plazius.model.app_logic.order.order_state.isCashChosen
import com.redmadrobot.plazius.model.app_logic.order.order_state.isGPayChosen
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.redmadrobot.plazius.model.ui_data.check.SelectedBonusType
import com.redmadrobot.plazius.model.ui_data.payment.PaymentControlType
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.payment.PaymentLimitState
import ru.evnovel.guestapp.repository.CurrencyRepository
import ru.evnovel.guestapp.usecase.user.payment.google_pay.GooglePayUseCase
import ru.evnovel.guestapp.utils.getErrorMessage
import ru.evnovel.guestapp.utils.processError
import timber.log.Timber

/**
 * Apart from currencies, the class keeps no per-order state: every method takes the CheckContext
 * and returns a new copy or derived values, so the caller owns the current context and must pass
 * back the returned one.
 */
class CheckUseCase(
    private val orderRepository: OrderPaymentRepository,
    private val orderHintsRepository: SplitHintStorage,
    private val googlePayUseCase: GooglePayUseCase,
    private val currencyRepository: CurrencyRepository,
    private val appConfigManager: AppConfigManager,
    private val resourceManager: ResourceManager,
    private val eventDurationTracker: EventDurationTracker,
    private val analytics: Analytics,
    private val crashReporter: CrashReporter
) {

    // Filled by prepareForPaymentInitialization, used to resolve the order currency by its name
    private var currencies = emptyList<CurrencyInfo>()


    companion object {

        // Tag used for Timber logging and handed to getErrorMessage, so messages and crash records
        // from this class carry the same label.
        private const val TAG = "CheckUseCase"
    }


    /**
     * Builds the first context for a freshly loaded order. findCurrency is passed by reference, so
     * currency resolution inside the factory only works once prepareForPaymentInitialization has
     * filled currencies; otherwise every lookup falls back to its default. The initial payment
     * method is chosen from the payment data and the device wallet flag, and the same flag is
     * stored in the context so later rebuilds in changePaymentMethod use it.
     */
    fun createCheckContext(orderElements: OrderElements, isGooglePayAvailableOnDevice: Boolean): CheckContext {
        val orderState = OrderStateFactory.buildOrderState(
            orderElements, isGooglePayAvailableOnDevice, appConfigManager.isPromocodesAvailable(), ::findCurrency, resourceManager
        )
        val paymentData = orderElements.paymentData
        val earnableBonuses = orderElements.earnableBonuses
        val paymentMethod = PaymentMethodMapper.getDefaultPaymentMethod(orderElements.paymentData, isGooglePayAvailableOnDevice)
        val loyaltyResult = orderElements.loyaltyResult
        return CheckContext(orderState, paymentData, earnableBonuses, paymentMethod, isGooglePayAvailableOnDevice, loyaltyResult)
    }

    /**
     * Formats the full and to-pay sums and picks the bonuses block. If the switch is hidden the
     * block is None. If it is shown, the block is Hint for WithoutBonuses, OnlyBonuses or
     * HasBonuses only when bonus payment is available and the bonus type list is non-null, and
     * Hint in every other case. isManageBonusesAvailable comes from shouldShowOverallInfo as state
     * != null, so it is false on the first render and true on each later diff.
     */
    private fun getOverallBlockState(overall: OverallState, isManageBonusesAvailable: Boolean): OverallData {
        val sum = PriceFormatter.format(overall.orderSumFull, overall.currency, resourceManager)
        val sumToPay = PriceFormatter.format(overall.orderSumToPay, overall.currency, resourceManager)
        val labelState = OverallLabel(overall.orderTotalType, sumToPay, overall.orderAppliedCampaignsParams)
        val summaryLabel = PaymentSummary(resourceManager.getString(AppStrings.check_to_pay), sumToPay)
        val bonusesState = if (overall.showBonusesSwitch) {
            val manageBonusesState = overall.manageBonusesState
            if (manageBonusesState is ManageBonusesState.WithoutBonuses) {
                buildBonusesHintState(overall)
            } else {
                val availablePaymentBonusTypes = overall.availablePaymentBonusTypes
                when {
                    overall.paymentBonusAvailable && availablePaymentBonusTypes != null &&
                        manageBonusesState is ManageBonusesState.OnlyBonuses -> buildOnlyBonusesState(manageBonusesState, overall, availablePaymentBonusTypes)
                    overall.paymentBonusAvailable && availablePaymentBonusTypes != null &&
                        manageBonusesState is ManageBonusesState.HasBonuses -> buildHasBonusesState(manageBonusesState, overall, availablePaymentBonusTypes)
                    else -> buildBonusesHintState(overall)
                }
            }
        } else {
            BonusesBlock.None
        }
        // The bonuses switch flag in the result is true only when the switch is shown and bonus
        // payment is also available, so a visible switch with no bonus payment still reports false
        // here.
        return OverallData(
            labelState, sum, summaryLabel, isManageBonusesAvailable, overall.earnableBonusesVisible,
            overall.showBonusesSwitch && overall.paymentBonusAvailable, overall.spasiboNAVisible, bonusesState, overall.currency
        )
    }

    /**
     * Used when the order is paid with bonuses only. The displayed sum is the full amount to pay,
     * with no previous sum. Earnable bonuses come from the BONUSES calculation case but are hidden
     * (showEarnable false).
     */
    private fun buildOnlyBonusesState(
        state: ManageBonusesState.OnlyBonuses,
        overallState: OverallState,
        bonusesData: List<PaymentLimit>
    ): BonusesBlock.Available {
        val selectedBonusType = state.selectedBonusType
        val sum = PriceFormatter.format(overallState.orderSumToPay, overallState.currency, resourceManager)
        val earnable = findEarnableBonuses(BonusesCalculationType.BONUSES, overallState.earnableBonuses)
        return BonusesBlock.Available(
            bonusesData = bonusesData,
            selectedBonusType = selectedBonusType,
            sum = sum,
            prevSum = null,
            earnableBonuses = earnable,
            showEarnable = false
        )
    }

    /**
     * When the bonus type is checked, the shown sum is orderSumToPay minus the selected bonus
     * type's maxLimit (0 if none is selected). For example, 1000 to pay with a limit of 300 shows
     * 700 and a previous sum of 1000. The previous sum and the ROUBLES_AND_BONUSES earnable case
     * are used only if the checked type is not "none" per ListUtils.isNone. Otherwise prevSum is
     * null and ROUBLES earnings are used.
     */
    private fun buildHasBonusesState(
        state: ManageBonusesState.HasBonuses,
        overallState: OverallState,
        bonusesData: List<PaymentLimit>
    ): BonusesBlock.Available {
        val selectedBonusType = state.selectedBonusType
        val fullSum = overallState.orderSumToPay
        val currency = overallState.currency
        val sum = if (selectedBonusType.isChecked) {
            val remainder = fullSum - (overallState.selectedPaymentBonusType?.maxLimit ?: 0)
            PriceFormatter.format(remainder, currency, resourceManager)
        } else PriceFormatter.format(fullSum, currency, resourceManager)
        val prevSum = if (selectedBonusType.isChecked && !ListUtils.isNone(selectedBonusType.type))
            PriceFormatter.format(fullSum, currency, resourceManager)
        else null
        val calculationType = if (selectedBonusType.isChecked && !ListUtils.isNone(selectedBonusType.type))
            BonusesCalculationType.ROUBLES_AND_BONUSES
        else BonusesCalculationType.ROUBLES
        val earnable = findEarnableBonuses(calculationType, overallState.earnableBonuses)
        return BonusesBlock.Available(bonusesData, selectedBonusType, sum, prevSum, earnable, true)
    }

    /**
     * Takes the first case with a matching calculation type; returns null both when no case
     * matches and when that case has no loyalty result.
     */
    private fun findEarnableBonuses(type: BonusesCalculationType, state: List<EarnableBonusesCase>): Int? =
        state.find { it.calcType == type }?.loyaltyResult?.bonuses

    /**
     * The hint always shows the ROUBLES earnable amount. The "unavailable" text is chosen only
     * when bonus payment is unavailable and earnable bonuses are hidden; any other combination
     * gets the info text.
     */
    private fun buildBonusesHintState(overallState: OverallState): BonusesBlock.Hint {
        val defaultEarnable = findEarnableBonuses(BonusesCalculationType.ROUBLES, overallState.earnableBonuses)
        val textRes = when {
            !overallState.paymentBonusAvailable && !overallState.earnableBonusesVisible -> resourceManager.getString(AppStrings.check_bonuses_unavailable)
            else -> resourceManager.getString(AppStrings.check_bonuses_info)
        }

        return BonusesBlock.Hint(overallState.currency, defaultEarnable, textRes)
    }

    /**
     * Picks the event factory by the checked flag and sends one event carrying organization name
     * and id, the selected bonus type (may be null) and the order id. Both factories are
     * parameters so callers can substitute them.
     */
    fun trackBonusesSelection(
        checkContext: CheckContext,
        selectedBonusType: SelectedBonusType,
        getCheckBonusesEnabledEvent: (String, String, PaymentTypeCode?, String) -> AnalyticEvent = Events::checkBonusesEnabled,
        getCheckBonusesDisabledEvent: (String, String, PaymentTypeCode?, String) -> AnalyticEvent = Events::checkBonusesEnabled
    ) {
        val organization = checkContext.paymentData.organization
        if (selectedBonusType.isChecked) {
            val event = getCheckBonusesEnabledEvent(organization.name, organization.id, selectedBonusType.type, checkContext.paymentData.orderId)
            analytics.track(event)
        } else {
            val event = getCheckBonusesDisabledEvent(organization.name, organization.id, selectedBonusType.type, checkContext.paymentData.orderId)
            analytics.track(event)
        }
    }

    /**
     * Sends one event with the bind result and the screen the attempt came from; no context is
     * needed.
     */
    fun trackTryToBindCard(isSuccess: Boolean, sourceScreen: String) {
        analytics.track(Events.tryToBindCard(isSuccess, sourceScreen))
    }

    /**
     * Builds the open event from the payment data and the organization capability flags. The
     * presence of a saved payment card is passed in two argument positions, and the initial tips
     * percentage may be null when no default tips variant exists.
     */
    fun trackCheckOpen(
        checkContext: CheckContext,
        getCheckOpenEvent: (String, String, String, Boolean, Int?, Boolean, Boolean, Boolean, Boolean, Boolean, OrderStatus?, String) -> AnalyticEvent = Events::checkOpen,
        getInitialTips: (PaymentData) -> Int? = ::getInitialTips
    ) {
        val data = checkContext.paymentData
        val event = getCheckOpenEvent(
            data.organization.id, data.orderType.toString(), data.organization.name, data.paymentCard != null,
            getInitialTips(data), data.paymentCard != null, data.organization.supportsMobilePaymentCard(),
            data.organization.supportsPaymentCardTips(), data.organization.supportsEvnovelLoyality(),
            data.organization.supportsSpasiboLoyalty(), data.orderStatus, checkContext.paymentData.orderId
        )
        analytics.track(event)
    }

    /**
     * The order id here is read from paymentData.order rather than paymentData.orderId, and the
     * last argument is always true.
     */
    fun trackSplitOrderButtonClicked(
        checkContext: CheckContext,
        getSplitOrderButtonClickedEvent: (String, String, String, Boolean) -> AnalyticEvent = Events::checkInSplitTapEvent
    ) {
        val data = checkContext.paymentData
        val event = getSplitOrderButtonClickedEvent(data.organization.id, data.organization.name, data.order.orderId, true)
        analytics.track(event)
    }

    /**
     * Rebuilds the order state around the new payment method. If PaymentStateMapper returns null
     * for this method, the current payment state is kept, while paymentMethod in the returned
     * context is still replaced. The returned actions hold only the blocks whose state differs
     * from the old one.
     */
    fun changePaymentMethod(
        paymentMethod: PaymentMethod,
        checkContext: CheckContext,
        compareAndUpdateOrderState: (OrderState?, OrderState) -> List<OrderState2> = ::compareAndUpdateOrderStateCurried
    ): Pair<CheckContext, List<OrderState2>> {
        val orderElements = CheckMapper.elements(checkContext)
        val orderState = checkContext.orderState
        val paymentState = PaymentStateMapper.createPaymentState(
            paymentMethod, checkContext.paymentData, checkContext.isGooglePayAvailableOnDevice, resourceManager
        )
        val newOrderState = OrderStateFactory.buildOrderStateWithPayment(
            orderElements, orderState, paymentState ?: checkContext.orderState.paymentState, ::findCurrency, resourceManager
        )
        val actions = compareAndUpdateOrderState(checkContext.orderState, newOrderState)
        return checkContext.copy(orderState = newOrderState, paymentMethod = paymentMethod) to actions
    }

    /**
     * Same flow as changePaymentMethod, but only the bonus selection is fed into the factory;
     * paymentMethod in the context is left unchanged.
     */
    fun changeBonusType(
        selectedBonusType: SelectedBonusType,
        checkContext: CheckContext,
        compareAndUpdateOrderState: (OrderState?, OrderState) -> List<OrderState2> = ::compareAndUpdateOrderStateCurried
    ): Pair<CheckContext, List<OrderState2>> {
        val newOrderState = OrderStateFactory.buildOrderStateWithBonuses(
            selectedBonusType, checkContext.orderState, CheckMapper.elements(checkContext), ::findCurrency
        )
        val actions = compareAndUpdateOrderState(checkContext.orderState, newOrderState)
        return checkContext.copy(orderState = newOrderState) to actions
    }

    /**
     * tipsIndex and tipsSum go straight to the factory, which decides between a predefined variant
     * and a custom sum; the diff then yields at least a tips update whenever the tips state
     * changed.
     */
    fun changeTips(
        tipsIndex: Int,
        tipsSum: Int,
        checkContext: CheckContext,
        compareAndUpdateOrderState: (OrderState?, OrderState) -> List<OrderState2> = ::compareAndUpdateOrderStateCurried
    ): Pair<CheckContext, List<OrderState2>> {
        val newOrderState = OrderStateFactory.buildOrderStateWithTips(
            checkContext.paymentData, checkContext.orderState, tipsIndex, tipsSum, ::findCurrency, resourceManager
        )
        val actions = compareAndUpdateOrderState(checkContext.orderState, newOrderState)
        return checkContext.copy(orderState = newOrderState) to actions
    }

    /**
     * Because && binds tighter than ||, withPayment is true only for ABONEMENT, VITRINA or
     * PREORDER orders whose status is neither PAID nor CLOSED. A REGULAR order, or any paid or
     * closed order, gets buttons without payment.
     */
    private fun buildCheckInState(checkContext: CheckContext): CheckHint.Buttons {
        with(checkContext.paymentData) {
            return if ((orderType != OrderType.ABONEMENT) && (orderType != OrderType.VITRINA) && (orderType != OrderType.PREORDER) ||
                isOrderPaidOrClosed(order.status)
            ) {
                CheckHint.Buttons(withPayment = false)
            } else {
                CheckHint.Buttons(withPayment = true)
            }
        }
    }

    /**
     * The Buttons hint is always first. The second hint is added only once, because
     * getSpasiboHintAction stores the shown flag as a side effect, so repeated calls drop it.
     */
    fun getCheckHints(checkContext: CheckContext): List<CheckHint> =
        listOfNotNull(buildCheckInState(checkContext), getSpasiboHintAction(checkContext))

    /**
     * Three outcomes, checked in order. Orders of a closing type, or already paid or closed, close
     * at once. Organizations that block check-in after the pre-cheque get an exit dialog.
     * Otherwise the order is cancelled via unbindUser before closing, and a cancel failure
     * surfaces as an error of the returned Single.
     */
    fun getCloseActionOnPaymentLeave(paymentData: PaymentData): Single<out ClosePaymentAction> {
        return if (paymentData.orderStatus.isClosingOrder(paymentData.orderType)) {
            Single.just(ClosePaymentAction.ClosePayment)
        } else if (paymentData.organization.isCheckInAfterPrechequeBlocked) {
            Single.just(ClosePaymentAction.ShowExitDialog)
        } else {
            unbindUser(paymentData).toSingle { ClosePaymentAction.ClosePayment }
        }
    }

    /**
     * Pure check apart from a debug log of the payment data when the order is still open.
     */
    fun checkIsCompleted(checkContext: CheckContext): OrderCompletion {
        return if (checkContext.paymentData.order.isCompleted) {
            OrderCompletion.Completed
        } else {
            Timber.tag(TAG).d("do nothing if state is ${checkContext.paymentData}")
            OrderCompletion.NotCompleted
        }
    }

    /**
     * Dispatches on the order button state. The when is used as an expression with no else, so a
     * new OrderButtonState subtype will not compile until it gets a branch here. The explicit cast
     * is needed because a branch with several conditions only smart-casts to the subject type.
     */
    fun buildCheckStates(checkContext: CheckContext): List<CheckoutStateBase> {
        with(checkContext.orderState) {
            return when (val buttonState = orderButtonState) {
                is OrderButtonState.LinkCard -> ListUtils.singleton(PayWithCard(checkContext.paymentData.isPayWithOnlyCard))
                is OrderButtonState.MobilePayment.PayGPay -> buildGPayStates(checkContext, overallState)
                is OrderButtonState.MobilePayment.PayCard,
                is OrderButtonState.MobilePayment.PayBonuses -> buildMobilePaymentStates(
                    checkContext = checkContext,
                    buttonState = buttonState as OrderButtonState.MobilePayment,
                    overallState = overallState
                )
                is OrderButtonState.Tips.DontPayTips,
                is OrderButtonState.Tips.PayTipsGPay,
                is OrderButtonState.Tips.PayTipsCard,
                is OrderButtonState.PayCash,
                is OrderButtonState.Continue -> buildPaymentStates(checkContext)
            }
        }
    }

    /**
     * The tips-limit check comes first. If custom tips exceed the limits, only the Exceeded result
     * is returned and no payment step follows. If they fit, the Fits marker is followed by the
     * limit, confirmation or payment states.
     */
    fun buildMobilePaymentStates(
        checkContext: CheckContext,
        buttonState: OrderButtonState.MobilePayment,
        overallState: OverallState,
        handleOnSuccessTipsCheckAction: (CheckContext, OverallState, OrderButtonState.MobilePayment) -> List<CheckoutStateBase> = ::handleOnSuccessTipsCheckActionCurried
    ): List<CheckoutStateBase> {
        return when (val tipsLimitCheck = getCustomTipsCheck(checkContext)) {
            is TipsLimitCheck.Exceeded -> ListUtils.singleton(tipsLimitCheck)
            TipsLimitCheck.Fits ->
                ListUtils.singleton(tipsLimitCheck) + handleOnSuccessTipsCheckAction(checkContext, overallState, buttonState)
        }
    }

    /**
     * Default strategy for buildMobilePaymentStates; routes a passed tips check into the
     * payment-limit chain.
     */
    private fun handleOnSuccessTipsCheckActionCurried(
        checkContext: CheckContext,
        overallState: OverallState,
        buttonState: OrderButtonState.MobilePayment
    ): List<CheckoutStateBase> = buildPaymentLimitStates(checkContext, overallState, buttonState)

    /**
     * Exceeded only when custom tips exist, tips limits exist, and the limits' contains rejects
     * the sum. Preset tips, custom tips in an unavailable view, or an order without tips info all
     * give Fits. The two lookups are parameters so the check can be driven with fixed values.
     */
    fun getCustomTipsCheck(
        checkContext: CheckContext,
        getCustomTips: (CheckContext) -> Int? = { ch -> this.getCustomTips(ch) },
        getTipsLimits: (CheckContext) -> TipsLimits? = { ch -> this.getTipsLimits(ch) }
    ): TipsLimitCheck {
        val customTips = getCustomTips(checkContext)
        val limits = getTipsLimits(checkContext)
        return when {
            customTips != null && limits != null && !limits.contains(customTips) -> TipsLimitCheck.Exceeded(limits)
            else -> TipsLimitCheck.Fits
        }
    }

    /**
     * The percent is sent as its decimal string, the same slot trackManualTipsSelect fills with a
     * fixed word.
     */
    fun trackTipsSelected(
        tipsPercent: Int,
        orderId: String,
        getCheckTipsSelectEvent: (String, String) -> AnalyticEvent = Events::checkTipsSelect
    ) {
        analytics.track(getCheckTipsSelectEvent(tipsPercent.toString(), orderId))
    }

    /**
     * Reuses the tips-select event with the literal "manual" in place of a percentage.
     */
    fun trackManualTipsSelect(orderId: String, getCheckTipsSelectEvent: (String, String) -> AnalyticEvent = Events::checkTipsSelect) {
        analytics.track(getCheckTipsSelectEvent("manual", orderId))
    }


    /**
     * Only sends the close-preorder-bill analytics event for the given organization and order;
     * nothing is built or returned.
     */
    fun buildCheckInSplit(orderId: String, orgId: String) {
        analytics.track(Events.checkClosePreorderBillScreen(orgId, orderId))
    }

    /**
     * Returns the custom sum only when the user chose a custom amount and the tips view is
     * Available; any hidden or unavailable state yields null, which makes getCustomTipsCheck
     * report Fits.
     */
    internal fun getCustomTips(checkContext: CheckContext): Int? {
        val tipsState = checkContext.orderState.tipsState
        return (tipsState.selectedTipsData as? SelectedTipsData.Custom)
            ?.takeIf { tipsState.tipsViewState == TipsViewState.Available }
            ?.sum
    }

    /**
     * A completed order has only tips left to pay, so it yields the single tips payment action. An
     * open order goes through the tips check and the payment section.
     */
    fun buildPaymentStates(checkContext: CheckContext): List<PaymentAction> {
        return when {
            checkContext.paymentData.order.isCompleted ->
                ListUtils.singleton(buildTipsPaymentState(checkContext))
            else -> buildPaymentStatesForCheck(checkContext)
        }
    }

    /**
     * Exceeded produces only the tips block, so the payment section is not built and its link-card
     * hint flag is not written. Fits produces the tips block followed by the payment section.
     */
    fun buildPaymentStatesForCheck(checkContext: CheckContext): List<PaymentAction> {
        return when (val tipsLimitCheck = getCustomTipsCheck(checkContext)) {
            is TipsLimitCheck.Exceeded -> ListUtils.singleton(CheckMapper.tipsBlock(tipsLimitCheck))
            TipsLimitCheck.Fits -> {
                val tipsValidResult = CheckMapper.tipsBlock(tipsLimitCheck)
                listOf(
                    tipsValidResult,
                    buildPaymentSectionState(checkContext = checkContext),
                )
            }
        }
    }

    /**
     * Precedence is limit dialog, then confirmation, then the normal payment states. A sum above
     * the card limit shows the dialog even when the button also needs confirmation, so the
     * confirmation only appears for sums within the limit.
     */
    fun buildPaymentLimitStates(
        checkContext: CheckContext,
        overallState: OverallState,
        buttonState: OrderButtonState.MobilePayment,
        getShowPaymentLimitDialogAction: (CheckContext, OverallState) -> ShowPaymentLimitDialog? = { ch, ov -> getShowCardPaymentLimitDialogAction(ch, ov) }
    ): List<CheckoutStateBase> {
        val showPaymentLimitDialog = getShowPaymentLimitDialogAction(checkContext, overallState)
        return when {
            showPaymentLimitDialog != null -> {
                ListUtils.singleton(showPaymentLimitDialog)
            }
            buttonState.needConfirmation -> {
                ListUtils.singleton(ConfirmPayment(buttonState.sum, buttonState.currency))
            }
            else -> buildPaymentStates(checkContext)
        }
    }

    /**
     * Card variant of the limit check, using the card limit of the payment data in its currency.
     */
    internal fun getShowCardPaymentLimitDialogAction(checkContext: CheckContext, overallState: OverallState): ShowPaymentLimitDialog? =
        buildPaymentLimitAction(checkContext.paymentData.cardPayLimitWithCurrency, overallState)

    /**
     * Wallet variant of the limit check; used by buildGPayLimitStates instead of the card limit.
     */
    fun getGPayPaymentLimitAction(checkContext: CheckContext, overallState: OverallState): ShowPaymentLimitDialog? =
        buildPaymentLimitAction(checkContext.paymentData.gPayLimitWithCurrency, overallState)

    /**
     * Compares orderSumToPayWithBonuses with the limit's maxLimit using a strict greater-than.
     * With a max of 10000, a sum of 10000 passes and 10001 produces the dialog. A missing limit
     * never produces one.
     */
    private fun buildPaymentLimitAction(cardLimit: CardLimit?, overallState: OverallState): ShowPaymentLimitDialog? =
        with(overallState.orderSumToPayWithBonuses) {
            cardLimit
                ?.takeIf { limit -> this > limit.maxLimit }
                ?.let(::ShowPaymentLimitDialog)
        }

    /**
     * Same shape as buildMobilePaymentStates but for wallet payment: the tips check gates the
     * wallet limit check, and there is no confirmation step.
     */
    private fun buildGPayStates(checkContext: CheckContext, overallState: OverallState): List<CheckoutStateBase> {
        return when (val tipsLimitCheck = getCustomTipsCheck(checkContext)) {
            is TipsLimitCheck.Exceeded -> ListUtils.singleton(tipsLimitCheck)
            TipsLimitCheck.Fits ->
                ListUtils.singleton(tipsLimitCheck) + buildGPayLimitStates(checkContext, overallState)
        }
    }

    /**
     * If the sum is within the wallet limit, falls back to the regular payment states.
     */
    private fun buildGPayLimitStates(checkContext: CheckContext, overallState: OverallState): List<CheckoutStateBase> =
        getGPayPaymentLimitAction(checkContext, overallState)?.let { ListUtils.singleton(it) }
            ?: buildPaymentStates(checkContext)

    /**
     * Matches the name exactly. A null name can only match a currency whose name is also null.
     * Before currencies are loaded, or when their load failed, the list is empty and the default
     * is always returned.
     */
    fun findCurrency(currencyName: String?, defaultCurrency: CurrencyInfo): CurrencyInfo {
        val currencyInfo = currencies.firstOrNull { it.currencyName == currencyName }
        return currencyInfo ?: defaultCurrency
    }

    /**
     * True only if the first SPASIBO_BONUS limit entry is UNAVAILABLE, the order status is
     * PAYMENT, and the hint has not been shown before. A missing entry makes the safe call yield
     * null, and == true turns that into false.
     */
    internal fun shouldShowSpasiboHint(checkContext: CheckContext): Boolean {
        with(checkContext.paymentData) {
            val isSpasiboRequested = limits
                    .firstOrNull { it.paymentTypeCode == PaymentTypeCode.SPASIBO_BONUS }
                    ?.let { it.state == PaymentLimitState.UNAVAILABLE && orderStatus == OrderStatus.PAYMENT } == true
            return isSpasiboRequested && !orderHintsRepository.isSpasiboHintShown()
        }
    }

    /**
     * Stores the shown flag before returning the hint, so the hint is emitted at most once per
     * stored flag, even if the caller later discards the result.
     */
    fun getSpasiboHintAction(
        checkContext: CheckContext,
        shouldShowSpasiboHint: (CheckContext) -> Boolean = ::shouldShowSpasiboHint
    ): CheckHint.SpasiboHint? {
        return if (shouldShowSpasiboHint(checkContext)) {
            orderHintsRepository.setSpasiboHintShown()
            CheckHint.SpasiboHint
        } else {
            null
        }
    }

    /**
     * The order id and organization come from params.orderElements, while the CheckInParams
     * payload is built from the elements of the passed context. Keep the two in sync when changing
     * either source.
     */
    fun buildCheckInRequest(params: CheckParams, checkContext: CheckContext): SplitOrderParams =
        with(params.orderElements) {
            val workplaceId = paymentData.orderId
            val organization = paymentData.organization
            val splitParams = CheckInParams(
                params.requestComment, params.requestPlan, params.orderType, params.checkInType, CheckMapper.elements(checkContext)
            )
            SplitOrderParams(workplaceId, null, params.checkInType, true, splitParams, organization.toCheckInPlaceInfo())
        }

    /**
     * CASH maps to the card-disabled event, BANK_CARD to card-enabled and GOOGLE_PAY to
     * wallet-enabled. NEW_BANK_CARD and NOTHING produce no event. The when covers every enum value
     * without else, so a new PaymentMethod must be added here.
     */
    fun getPaymentMethodEvent(
        paymentMethod: PaymentMethod,
        name: String,
        id: String,
        orderId: String,
        getCheckCardDisabledEvent: (String, String, String) -> AnalyticEvent = Events::checkCardDisabled,
        getCheckCardEnabledEvent: (String, String, String) -> AnalyticEvent = Events::checkCardEnabled,
        getGPayEnabledEvent: (String, String, String) -> AnalyticEvent = Events::checkGPayEnabled
    ): AnalyticEvent? =
        when (paymentMethod) {
            PaymentMethod.CASH -> getCheckCardDisabledEvent(name, id, orderId)
            PaymentMethod.BANK_CARD -> getCheckCardEnabledEvent(name, id, orderId)
            PaymentMethod.GOOGLE_PAY -> getGPayEnabledEvent(name, id, orderId)
            PaymentMethod.NEW_BANK_CARD, PaymentMethod.NOTHING -> null
        }

    /**
     * Tracks only when getPaymentMethodEvent returns an event, so NEW_BANK_CARD and NOTHING are
     * silently skipped.
     */
    fun trackPaymentMethod(checkContext: CheckContext, paymentMethod: PaymentMethod) {
        val organization = checkContext.paymentData.organization
        getPaymentMethodEvent(paymentMethod, organization.name, organization.id, checkContext.paymentData.orderId)?.run {
            analytics.track(this)
        }
    }

    /**
     * Tapping a type that is already selected cancels payment. Any other selection is resolved by
     * PaymentMethodMapper, which gets a callback for card-attached tracking.
     */
    fun selectPaymentType(checkContext: CheckContext, oldPaymentMethodData: PaymentMethodsData, newPaymentTypeData: PaymentTypeData): PaymentEffect {
        return if (newPaymentTypeData.selected) {
            PaymentEffect.PaymentCancel
        } else {
            PaymentMethodMapper.paymentTypeSelection(checkContext, oldPaymentMethodData, newPaymentTypeData) { data, orderId ->
                trackCardAttached(checkContext, data, orderId)
            }
        }
    }

    /**
     * A null payment type produces no event; otherwise the organization's name and id are tracked
     * with the given order id.
     */
    fun trackCardAttached(
        checkContext: CheckContext,
        data: PaymentTypeData?,
        orderId: String,
        getCheckCardAttached: (String, String, String) -> AnalyticEvent = Events::checkCardAttached
    ) {
        when {
            data == null -> {}
            else -> {
                with(checkContext.paymentData.organization) {
                    analytics.track(getCheckCardAttached(name, id, orderId))
                }
            }
        }
    }

    /**
     * ADD_NEW_CARD carries no extra data, and GOOGLE_PAY carries its name and icon. CARD picks an
     * icon by an exact, case-sensitive match of the payment system string, with a null icon for
     * any other system. Every remaining control type keeps only its name.
     */
    internal fun getPaymentTypeAdditionalData(paymentState: PaymentState): PaymentTypeAdditionalData {
        val name = paymentState.controlState.name
        return when (paymentState.controlState.type) {
            PaymentControlType.ADD_NEW_CARD -> PaymentTypeAdditionalData.Empty
            PaymentControlType.GOOGLE_PAY -> PaymentTypeAdditionalData.Named(name, DrawableRes.google_pay)
            PaymentControlType.CARD -> PaymentTypeAdditionalData.Named(
                name, when (paymentState.controlState.cardPaymentSystem) {
                    "VISA" -> DrawableRes.visa
                    "MasterCard" -> DrawableRes.mastercard
                    else -> null
                }
            )
            else -> PaymentTypeAdditionalData.Plain(name)
        }
    }

    /**
     * Persists that the split hint was shown; shouldShowSplitHint reads this storage afterwards.
     */
    fun markSplitHintShown() {
        orderHintsRepository.setSplitHintWasShown()
    }

    /**
     * Runs the currency load and the wallet availability check together. A failed currency load
     * becomes an empty list, so the result still arrives and findCurrency falls back to defaults.
     * The map step stores the list in currencies as a side effect, and only the wallet flag is
     * emitted. A failure of the wallet check fails the whole Single.
     */
    fun prepareForPaymentInitialization(): Single<Boolean> {
        return Single.zip(
            currencyRepository.getCurrenciesList()
                .onErrorReturn { emptyList() }
                .map { currencies = it },
            googlePayUseCase.getGooglePayState(),
            { _, isGooglePayAvailableOnDevice -> isGooglePayAvailableOnDevice }
        ).ioToMain()
    }

    /**
     * Loads the order through check-in and reads wallet availability in parallel; both must
     * succeed for OrderLoaded. mapSingle receives the success mapping and the error mapper, which
     * by default is processReactivateOrderError. Both loaders are parameters so they can be
     * replaced.
     */
    fun prepareCheckIn(
        checkInData: CheckInData,
        loadPaymentData: (CheckInData) -> Single<OrderElements> = orderRepository::checkIn,
        processErrorOrderRetrieving: (Throwable) -> ReactivateOrderAction = { e -> processErrorOrderRetrievingCurried(e) }
    ): Single<ReactivateOrderAction> {
        return Single.zip(
            loadPaymentData(checkInData),
            googlePayUseCase.getGooglePayState(),
            { orderElements, isGooglePayAvailableOnDevice -> orderElements to isGooglePayAvailableOnDevice }
        )
            .mapSingle(
                { (orderElements, isGooglePayAvailableOnDevice) ->
                    ReactivateOrderAction.OrderLoaded(orderElements, isGooglePayAvailableOnDevice)
                },
                processErrorOrderRetrieving
            )
            .ioToMain()
    }

    /**
     * cancelOrder can return null, in which case the result completes immediately without any
     * request.
     */
    fun unbindUser(paymentData: PaymentData): Completable {
        return orderRepository.cancelOrder(paymentData.orderId) ?: Completable.complete()
    }

    /**
     * getCheckContext is invoked once while the chain is built, so the polled order id is fixed
     * for this subscription. It is invoked again for every emission, so visibility uses the latest
     * context. The extra-info request is repeated with repeatPeriodically and retried with
     * retryWhenOrError.
     */
    fun observeSplitButton(
        getCheckContext: () -> CheckContext,
        shouldShowSplitButton: (CheckContext, OrderExtraInfo) -> Boolean = ::shouldShowSplitButton,
        shouldShowSplitHint: (Boolean) -> Boolean = ::shouldShowSplitHintCurried
    ): Observable<List<SplitButtonState>> {
        val orderExtraInfo = orderRepository
            .getExtraInfo(getCheckContext().paymentData.orderId)
            .toObservable()
            .repeatWhen { it.repeatPeriodically() }
            .retryWhen { it.retryWhenOrError() }
        return orderExtraInfo.mapEitherObservable(
            { extraInfo ->
                val isSplitButtonVisible = shouldShowSplitButton(getCheckContext(), extraInfo!!)
                listOf(
                    SplitButtonState.Button(isSplitButtonVisible),
                    SplitButtonState.Hint(shouldShowSplitHint(isSplitButtonVisible))
                )
            },
            { emptyList() }
        )
    }

    /**
     * Delegates the whole payment flow to OrderPaymentCalculator, passing this class's
     * collaborators; the returned pair carries the updated context and the payment steps.
     */
    fun pay(checkContext: CheckContext, isConfirmed: Boolean): Single<Pair<CheckContext, List<PaymentStep>>> =
        OrderPaymentCalculator.pay(checkContext, isConfirmed, orderRepository, eventDurationTracker, resourceManager, analytics, crashReporter)

    /**
     * A completed order offers methods for paying tips with the saved card or wallet. An open
     * order gets the full method list built from the context.
     */
    fun getPaymentMethodsData(checkContext: CheckContext): PaymentMethodsData {
        val paymentData = checkContext.paymentData
        val isGooglePayAvailableOnDevice = checkContext.isGooglePayAvailableOnDevice
        return if (paymentData.order.isCompleted) {
            PaymentMethodMapper.paymentMethodsData(paymentData.paymentCard, isGooglePayAvailableOnDevice, resourceManager)
        } else {
            PaymentMethodMapper.paymentMethodsForCheck(checkContext, isGooglePayAvailableOnDevice, resourceManager)
        }
    }

    /**
     * A payment control is available only when config permits card payment, the card type is
     * supported, and the state is visible. The three lookups are parameters so each can be
     * replaced.
     */
    fun buildPaymentState(
        paymentState: PaymentState,
        isCardSupported: (PaymentState) -> Boolean = { state -> this.isCardSupported(state) },
        isPaymentAvailable: (PaymentState) -> Boolean = { state -> this.isPaymentAvailable(state) },
        getPaymentTypeAdditionalData: (PaymentState) -> PaymentTypeAdditionalData = { state -> this.getPaymentTypeAdditionalData(state) }
    ): UpdatePaymentInfo {
        val isSupported = isCardSupported(paymentState)
        val isAvailable = isPaymentAvailable(paymentState)
        val additionalData = getPaymentTypeAdditionalData(paymentState)
        return UpdatePaymentInfo(PaymentControls(isAvailable, isSupported, additionalData))
    }

    /**
     * Default strategy for shouldUpdatePaymentInfo.
     */
    private fun getUpdatePaymentInfoActionCurried(paymentState: PaymentState): UpdatePaymentInfo =
        buildPaymentState(paymentState)

    /**
     * Only CARD_NOT_SUPPORTED counts as unsupported; every other control type, including wallet
     * and new card, passes.
     */
    internal fun isCardSupported(paymentState: PaymentState) =
        paymentState.controlState.type != PaymentControlType.CARD_NOT_SUPPORTED

    internal fun isPaymentAvailable(paymentState: PaymentState) =
        appConfigManager.isUserPermittedPayByCard() && isCardSupported(paymentState) && paymentState.isVisible

    /**
     * Each checker compares one block of the old and new state with != and returns an action only
     * when it changed. With a null old state, state?.x is null, so every block whose new value is
     * non-null is emitted on the first render. The list keeps this fixed block order, and
     * unchanged blocks are dropped by listOfNotNull.
     */
    fun compareAndUpdateOrderState(
        state: OrderState?,
        newOrderState: OrderState,
        shouldShowCommonInfo: (OrderState?, OrderState) -> ShowCommonInfo? = ::shouldShowCommonInfo,
        shouldShowOrganizationInfo: (OrderState?, OrderState) -> ShowOrganizationInfo? = ::shouldShowOrganizationInfo,
        shouldShowOrderInfo: (OrderState?, OrderState) -> ShowOrderInfo? = ::shouldShowOrderInfo,
        shouldShowOverallInfo: (OrderState?, OrderState) -> ShowOverallInfo? = ::shouldShowOverallInfoCurried,
        shouldShowPromocodeButtonInfo: (OrderState?, OrderState) -> ShowPromocodeButtonInfo? = ::shouldShowPromocodeButtonInfo,
        shouldUpdateTipsInfo: (OrderState?, OrderState) -> UpdateTipsInfo? = ::shouldUpdateTipsInfoCurried,
        shouldUpdatePaymentInfo: (OrderState?, OrderState) -> UpdatePaymentInfo? = ::shouldUpdatePaymentInfoCurried,
        shouldShowPayButtonInfo: (OrderState?, OrderState) -> ShowPayButtonInfo? = ::shouldShowPayButtonInfo,
        shouldShowOrderOptionalButtonInfo: (OrderState?, OrderState) -> ShowOrderOptionalButtonInfo? = ::shouldShowOrderOptionalButtonInfo
    ): List<OrderState2> =
        listOfNotNull(
            shouldShowCommonInfo(state, newOrderState),
            shouldShowOrganizationInfo(state, newOrderState),
            shouldShowOrderInfo(state, newOrderState),
            shouldShowOverallInfo(state, newOrderState),
            shouldShowPromocodeButtonInfo(state, newOrderState),
            shouldUpdateTipsInfo(state, newOrderState),
            shouldUpdatePaymentInfo(state, newOrderState),
            shouldShowPayButtonInfo(state, newOrderState),
            shouldShowOrderOptionalButtonInfo(state, newOrderState)
        )

    /**
     * Non-default entry point used as the default diff function of the change methods, since a
     * reference to the overload with many defaulted parameters cannot fit the two-argument type.
     */
    fun compareAndUpdateOrderStateCurried(state: OrderState?, newOrderState: OrderState): List<OrderState2> =
        compareAndUpdateOrderState(state, newOrderState)

    /**
     * The action carries only the completion flag and payment state of the common block, though
     * the comparison covers the whole block.
     */
    internal fun shouldShowCommonInfo(state: OrderState?, newOrderState: OrderState): ShowCommonInfo? =
        if (state?.commonState != newOrderState.commonState) {
            ShowCommonInfo(newOrderState.commonState.isOrderCompleted, newOrderState.commonState.orderPaymentState)
        } else null

    internal fun shouldShowOrganizationInfo(state: OrderState?, newOrderState: OrderState): ShowOrganizationInfo? =
        if (state?.organizationState != newOrderState.organizationState) {
            ShowOrganizationInfo(newOrderState.organizationState)
        } else null

    /**
     * Compares the item lists by equality, so a list with the same items in the same order
     * produces no update.
     */
    internal fun shouldShowOrderInfo(state: OrderState?, newOrderState: OrderState): ShowOrderInfo? =
        if (state?.items != newOrderState.items) {
            ShowOrderInfo(newOrderState.items)
        } else null

    /**
     * Besides diffing, this decides the manage-bonuses flag: it is true only when a previous state
     * exists, so the first render never enables it.
     */
    fun shouldShowOverallInfo(
        state: OrderState?,
        newOrderState: OrderState,
        getOverallBlockState: (OverallState, Boolean) -> OverallData = ::getOverallBlockState
    ): ShowOverallInfo? =
        if (state?.overallState != newOrderState.overallState) {
            ShowOverallInfo(getOverallBlockState(newOrderState.overallState, state != null))
        } else null

    /**
     * Adapts shouldShowOverallInfo to the two-argument shape compareAndUpdateOrderState expects.
     */
    private fun shouldShowOverallInfoCurried(state: OrderState?, newOrderState: OrderState): ShowOverallInfo? =
        shouldShowOverallInfo(state, newOrderState)

    internal fun shouldShowPromocodeButtonInfo(state: OrderState?, newOrderState: OrderState): ShowPromocodeButtonInfo? =
        if (state?.promocodeButtonState != newOrderState.promocodeButtonState) {
            ShowPromocodeButtonInfo(newOrderState.promocodeButtonState)
        } else null

    /**
     * When the tips block changed, the new state is rendered through buildTipsState by default.
     */
    fun shouldUpdateTipsInfo(
        state: OrderState?,
        newOrderState: OrderState,
        getUpdateTipsInfoAction: (TipsState) -> UpdateTipsInfo = ::getUpdateTipsInfoActionCurried
    ): UpdateTipsInfo? =
        if (state?.tipsState != newOrderState.tipsState) getUpdateTipsInfoAction(newOrderState.tipsState) else null

    private fun shouldUpdateTipsInfoCurried(state: OrderState?, newOrderState: OrderState): UpdateTipsInfo? =
        shouldUpdateTipsInfo(state, newOrderState)

    /**
     * When the payment block changed, the new state is rendered through buildPaymentState by
     * default.
     */
    fun shouldUpdatePaymentInfo(
        state: OrderState?,
        newOrderState: OrderState,
        getUpdatePaymentInfoAction: (PaymentState) -> UpdatePaymentInfo = ::getUpdatePaymentInfoActionCurried
    ): UpdatePaymentInfo? =
        if (state?.paymentState != newOrderState.paymentState) getUpdatePaymentInfoAction(newOrderState.paymentState) else null

    private fun shouldUpdatePaymentInfoCurried(state: OrderState?, newOrderState: OrderState): UpdatePaymentInfo? =
        shouldUpdatePaymentInfo(state, newOrderState)

    internal fun shouldShowPayButtonInfo(state: OrderState?, newOrderState: OrderState): ShowPayButtonInfo? =
        if (state?.orderButtonState != newOrderState.orderButtonState) {
            ShowPayButtonInfo(newOrderState.orderButtonState)
        } else null

    internal fun shouldShowOrderOptionalButtonInfo(state: OrderState?, newOrderState: OrderState): ShowOrderOptionalButtonInfo? =
        if (state?.optionalButtonState != newOrderState.optionalButtonState) {
            ShowOrderOptionalButtonInfo(newOrderState.optionalButtonState)
        } else null

    /**
     * Stricter than canLinkCard: it also needs the hint not yet shown and cash payment to be
     * available in the payment data.
     */
    fun shouldShowLinkCardHint(checkContext: CheckContext): Boolean =
        !orderHintsRepository.isLinkCardHintShown() &&
            checkContext.paymentData.organization.supportsMobilePaymentCard() &&
            checkContext.orderState.paymentState.isCashChosen() &&
            checkContext.paymentData.hasAvailableCashPayment() &&
            checkContext.paymentData.paymentCard == null &&
            appConfigManager.isUserPermittedPayByCard()

    /**
     * Linking a card is offered only when the organization supports mobile card payment, cash is
     * the chosen method, no card is saved, and config permits card payment.
     */
    fun canLinkCard(checkContext: CheckContext): Boolean =
        checkContext.paymentData.organization.supportsMobilePaymentCard() &&
            checkContext.orderState.paymentState.isCashChosen() &&
            checkContext.paymentData.paymentCard == null &&
            appConfigManager.isUserPermittedPayByCard()

    /**
     * Verification is needed only when cash is chosen and the payment data asks for cash
     * verification.
     */
    fun isCashPaymentVerificationNeeded(checkContext: CheckContext): Boolean =
        checkContext.orderState.paymentState.isCashChosen() && checkContext.paymentData.isCashPaymentVerification

    /**
     * If neither cash verification nor the link-card hint applies, only a wallet choice produces
     * an action, and None is returned when both its sum and its tips value are null. Otherwise
     * verification wins over the link-card suggestion. The hint flag is still stored whenever the
     * hint condition held, even when verification is returned.
     */
    fun buildPaymentSectionState(checkContext: CheckContext): PaymentAction {
        val showLinkCardHint = shouldShowLinkCardHint(checkContext)
        val needsCashVerification = isCashPaymentVerificationNeeded(checkContext)
        val linkCardAvailable = canLinkCard(checkContext)
        val hasPaymentCard = checkContext.paymentData.paymentCard != null
        return if (!needsCashVerification && !showLinkCardHint) {
            if (checkContext.orderState.paymentState.isGPayChosen()) {
                val sum = OrderPaymentCalculator.getGooglePaySum(checkContext.orderState, checkContext.paymentData, checkContext.paymentMethod)
                // The value from getOrderStatusCode for the current order state is passed as the
                // tips field of GooglePayData.
                val tips = orderRepository.getOrderStatusCode(checkContext.orderState)
                val currency = checkContext.paymentData.order.getCurrency {
                    findCurrency(it, checkContext.paymentData.organization.currency)
                }
                if (sum == null && tips == null) {
                    PaymentAction.None
                } else {
                    PaymentAction.PayWithGooglePay(GooglePayData(currency, sum, tips))
                }
            } else {
                PaymentAction.None
            }
        } else {
            val data = checkContext.paymentData
            val payWithOnlyCard = data.isPayWithOnlyCard
            val organization = data.organization
            if (showLinkCardHint) {
                orderHintsRepository.setLinkCardHintShown()
            }
            if (needsCashVerification) {
                PaymentAction.VerifyCashPayment(hasPaymentCard, linkCardAvailable, checkContext.paymentData.orderId)
            } else {
                PaymentAction.SuggestLinkCard(payWithOnlyCard, organization.id, organization.name)
            }
        }
    }

    /**
     * LinkCard asks to link a card, and DontPayTips and PayTipsCard need no action here.
     * PayTipsGPay pays tips alone (null sum) only when a tips value exists. Any other state shows
     * the stored payment result if the context has one, otherwise None.
     */
    fun buildTipsPaymentState(checkContext: CheckContext): PaymentAction {
        return when (val orderButtonState = checkContext.orderState.orderButtonState) {
            is OrderButtonState.LinkCard -> PaymentAction.LinkCard(checkContext.paymentData.isPayWithOnlyCard)
            is OrderButtonState.Tips.DontPayTips,
            OrderButtonState.Tips.PayTipsCard -> PaymentAction.None
            is OrderButtonState.Tips.PayTipsGPay -> {
                val tips = orderRepository.getOrderStatusCode(checkContext.orderState)
                val currency = checkContext.paymentData.order.getCurrency {
                    findCurrency(it, checkContext.paymentData.organization.currency)
                }
                if (tips != null) {
                    PaymentAction.PayWithGooglePay(GooglePayData(currency, null, tips))
                } else {
                    PaymentAction.None
                }
            }
            else -> checkContext.paymentResult?.let { paymentResult ->
                PaymentAction.ShowPaymentResult(
                    PaymentResultData(
                        checkContext.paymentData,
                        checkContext.loyaltyResult.bonuses,
                        checkContext.loyaltyResult.marketingCampaignsResult,
                        paymentResult
                    )
                )
            } ?: PaymentAction.None
        }
    }

    /**
     * A defaultVariantIndex of -1 means no default, giving null. Otherwise the percentage of that
     * variant is returned; for example, index 1 over variants of 5, 10 and 15 percent gives 10.
     */
    internal fun getInitialTips(paymentData: PaymentData): Int? {
        val tipsInfo = paymentData.tipsInfo
        return if (tipsInfo == null || tipsInfo.defaultVariantIndex == -1) {
            null
        } else {
            tipsInfo.variants[tipsInfo.defaultVariantIndex].percentageOfOrderSum
        }
    }

    /**
     * Limits take min and max from the tips info and the currency from the organization; without
     * tips info there are no limits, so every custom sum fits.
     */
    internal fun getTipsLimits(checkContext: CheckContext): TipsLimits? {
        with(checkContext.paymentData) {
            val currency = organization.currency
            return tipsInfo?.run {
                TipsLimits(minLimit, maxLimit, currency)
            }
        }
    }

    /**
     * processError receives, in order, the server-error mapper, a fallback that yields a retryable
     * error with the generic retry text, the business-error mapper, and a final callback. That
     * callback tracks an extra event when the user is not bound to the order and logs every error.
     */
    fun processReactivateOrderError(
        error: Throwable,
        mapReactivateOrderServerErrorToOrderAction: (XException) -> ReactivateOrderAction = { e -> this.mapReactivateOrderServerErrorToOrderAction(e) },
        mapReactivateOrderAppBusinessErrorToOrderAction: (Throwable) -> ReactivateOrderAction = { e -> this.mapReactivateOrderAppBusinessErrorToOrderAction(e) }
    ): ReactivateOrderAction =
        error.processError(
            mapReactivateOrderServerErrorToOrderAction,
            { ReactivateOrderAction.OrderErrorWithRetry(resourceManager.getString(AppStrings.order_error_retry)) },
            mapReactivateOrderAppBusinessErrorToOrderAction
        ) { e: Throwable ->
            if (e is XException.OrderException.UserNotBindException) {
                analytics.track(Events.orderErrorUserNotBound())
            }
            Timber.tag(TAG).d(e)
        }

    private fun processErrorOrderRetrievingCurried(error: Throwable): ReactivateOrderAction = processReactivateOrderError(error)

    /**
     * The branch order matters if exception types overlap. Wrong params give a non-retryable fixed
     * message, and timeouts are retryable with the extracted message. A closed order ends in
     * error-and-exit. An invalid state is logged and recorded to the crash reporter as an
     * IllegalStateException, then shown with a fixed message. Anything else becomes a plain error
     * with its own message.
     */
    internal fun mapReactivateOrderServerErrorToOrderAction(error: XException): ReactivateOrderAction {
        return when (error) {
            is XException.WrongParamsException ->
                ReactivateOrderAction.OrderError(resourceManager.getString(AppStrings.order_error_wrong_params))
            is XException.TimeOutException ->
                ReactivateOrderAction.OrderErrorWithRetry(error.getErrorMessage(resourceManager, crashReporter, TAG))
            is XException.OrderException.OrderIsClosedException ->
                ReactivateOrderAction.OrderErrorAndExit(resourceManager.getString(AppStrings.order_error_order_closed))
            is XException.OrderException.InvalidOrderStateException -> {
                with(error.getErrorMessage(resourceManager, crashReporter, TAG)) {
                    Timber.tag(TAG).d(this)
                    crashReporter.recordException(IllegalStateException(this))
                }
                ReactivateOrderAction.OrderError(resourceManager.getString(AppStrings.order_error_invalid_state))
            }
            else -> ReactivateOrderAction.OrderError(error.getErrorMessage(resourceManager, crashReporter, TAG))
        }
    }

    /**
     * Every business error is treated as retryable, with its message taken from getErrorMessage.
     */
    internal fun mapReactivateOrderAppBusinessErrorToOrderAction(error: Throwable): ReactivateOrderAction =
        ReactivateOrderAction.OrderErrorWithRetry(error.getErrorMessage(resourceManager, crashReporter, TAG))

    /**
     * An Unavailable tips view becomes Gone only for users whom config does not permit to pay by
     * card; every other view state passes through unchanged.
     */
    internal fun getTipsViewState(tipsViewInfo: TipsState): TipsViewState {
        return when {
            !appConfigManager.isUserPermittedPayByCard() && tipsViewInfo.tipsViewState is TipsViewState.Unavailable -> TipsViewState.Gone
            else -> tipsViewInfo.tipsViewState
        }
    }

    /**
     * A predefined selection keeps its own position, while a custom sum always maps to index 3.
     */
    internal fun getTipsInitPosition(selectedTipsData: SelectedTipsData): Int =
        when (selectedTipsData) {
            is SelectedTipsData.Predefined -> selectedTipsData.position
            is SelectedTipsData.Custom -> 3
        }

    /**
     * The view state and initial position go through replaceable functions; the subtitle, currency
     * and tips variants are copied from the tips state as they are.
     */
    fun buildTipsState(
        tipsViewInfo: TipsState,
        getTipsViewState: (TipsState) -> TipsViewState = { tips -> this.getTipsViewState(tips) },
        getTipsInitPosition: (SelectedTipsData) -> Int = { data -> this.getTipsInitPosition(data) }
    ): UpdateTipsInfo {
        val state = getTipsViewState(tipsViewInfo)
        val updatedPosition = getTipsInitPosition(tipsViewInfo.selectedTipsData)
        return with(tipsViewInfo) {
            UpdateTipsInfo(
                TipsBlock(
                    tipsViewState = state,
                    subtitle = subtitle,
                    currentVariantIndex = updatedPosition,
                    currency = currency,
                    tips = tipsInfo.variants
                )
            )
        }
    }

    private fun getUpdateTipsInfoActionCurried(tipsState: TipsState): UpdateTipsInfo = buildTipsState(tipsState)

    /**
     * The split button needs the config switch on, organization support, a REGULAR order type, an
     * order that is not a sub-order, and an order not yet completed; all five must hold.
     */
    internal fun shouldShowSplitButton(checkContext: CheckContext, orderExtraInfo: OrderExtraInfo): Boolean =
        with(checkContext) {
            paymentData.run {
                appConfigManager.isSplitOnPaymentEnabled() && organization.isSplitOrderSupported && orderType == OrderType.REGULAR &&
                    !orderExtraInfo.isSubOrder && !order.isCompleted
            }
        }

    /**
     * The hint depends on the button: it is shown only when the button is visible and the storage
     * still asks for it.
     */
    fun shouldShowSplitHint(isSplitAvailable: Boolean): Boolean = isSplitAvailable && orderHintsRepository.shouldShowSplitHint()

    private fun shouldShowSplitHintCurried(isSplitAvailable: Boolean): Boolean = shouldShowSplitHint(isSplitAvailable)

    /**
     * Sends the promo info click with the organization, order id and the total label type shown
     * before the click.
     */
    fun trackPromoInfoClicked(checkContext: CheckContext, preOverAllLabel: OrderTotalType) {
        val organization = checkContext.paymentData.organization
        analytics.track(
            Events.checkPromoInfoClicked(
                organization.name, organization.id, checkContext.paymentData.orderId, preOverAllLabel
            )
        )
    }

    /**
     * True for exactly two statuses, PAID and CLOSED.
     */
    fun isOrderPaidOrClosed(orderStatus: OrderStatus): Boolean =
        setOf(OrderStatus.PAID, OrderStatus.CLOSED).contains(orderStatus)

    /**
     * An order counts as closing when its type is PREORDER, VITRINA or ABONEMENT, or when its
     * status is PAID or CLOSED; getCloseActionOnPaymentLeave then closes without the exit dialog
     * or cancellation.
     */
    private fun OrderStatus.isClosingOrder(orderType: OrderType): Boolean =
        setOf(OrderType.PREORDER, OrderType.VITRINA, OrderType.ABONEMENT).contains(orderType) || isOrderPaidOrClosed(this)
}
