/*
 * Shows and pays the bill of the order in params. On first attach it builds a CheckContext through
 * CheckUseCase and turns the list of OrderState2 updates the use case derives into view calls.
 * Each choice of the guest (bonuses, tips, payment method) gets a new context and updates from the
 * use case, stores the context, clears the payment confirmation and renders again. Paying runs the
 * use case's checkout steps in order until one needs the guest; otherwise pay() sends the payment
 * and handles the steps it returns. Screens opened from here report back through onActivityResult,
 * which mostly reloads the order or goes on paying.
 */
package presenter

import android.app.Activity
import android.content.Intent
import app.checkout.CheckContext
import app.checkout.CheckHint
import app.checkout.CheckUseCase
import app.checkout.CheckoutStateBase
import app.checkout.ClosePaymentAction
import app.checkout.ConfirmPayment
import app.checkout.OrderState2
import app.checkout.PayWithCard
import app.checkout.PaymentAction
import app.checkout.PaymentEffect
import app.checkout.PaymentEvent
import app.checkout.PaymentResultData
import app.checkout.PaymentStep
import app.checkout.ReactivateOrderAction
import app.checkout.ShowCommonInfo
import app.checkout.ShowOrderInfo
import app.checkout.ShowOrderOptionalButtonInfo
import app.checkout.ShowOrganizationInfo
import app.checkout.ShowOverallInfo
import app.checkout.ShowPayButtonInfo
import app.checkout.ShowPaymentLimitDialog
import app.checkout.ShowPromocodeButtonInfo
import app.checkout.SplitButtonState
import app.checkout.TipsLimitCheck
import app.checkout.UpdatePaymentInfo
import app.checkout.UpdateTipsInfo
import app.component.AppComponentHolder
import app.rx.PriceFormatter
import app.rx.ioToMainCompletable
import app.rx.ioToMainSingle
import app.validation.BonusesBlock
import app.validation.CheckParams
import app.validation.OrderAppliedCampaignsParams
import app.validation.OrderTotalType
import app.validation.PaymentControls
import app.validation.PaymentTypeAdditionalData
import app.validation.TipsBlock
import app.validation.ValidateCodeParams
import app.view2.OrderPaymentView
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.dto.check.BonusesState
import com.redmadrobot.plazius.dto.check.OverallData
import com.redmadrobot.plazius.dto.check.OverallSum
import com.redmadrobot.plazius.dto.check.OverallSumType
import com.redmadrobot.plazius.dto.check.PaymentBlockState
import com.redmadrobot.plazius.dto.check.PaymentInfo
import com.redmadrobot.plazius.dto.check.PreOverallSum
import com.redmadrobot.plazius.dto.check.TipsData
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.PaymentMethod
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.app_logic.BonusesCalculationType
import com.redmadrobot.plazius.model.app_logic.order.order_state.OrderOptionalButtonState
import com.redmadrobot.plazius.model.ui_data.check.SelectedBonusType
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import googlepay.GooglePayPaymentParams
import javax.inject.Inject
import paymentresult.PaymentResultParams
import resources.ResourceManager
import ru.evnovel.guestapp.ui.activity.payment.GooglePayPaymentActivity
import app.validation.OverallData as CheckOverallData

/**
 * Presenter of the bill (check) screen: shows the order of [params] block by block, lets the guest
 * choose the bonuses, the tips and the way of paying, and pays. CheckUseCase does the work; this
 * presenter keeps the current [CheckContext] and turns the use case's results into view calls.
 */
@InjectViewState
open class CheckPresenter(
    private val params: CheckParams
) : BasePresenter<OrderPaymentView>() {

    @Inject
    lateinit var checkUseCase: CheckUseCase

    @Inject
    internal lateinit var resourceManager: ResourceManager

    /**
     * Field injection runs in the constructor, so checkUseCase and resourceManager are set before
     * Moxy calls onFirstViewAttach. Reading either before this line throws
     * UninitializedPropertyAccessException.
     */
    init {
        AppComponentHolder.instance.getOrder().inject(this)
    }

    /** Set once the order is shown; every action of the guest works on the latest one. */
    protected var checkContext: CheckContext? = null

    /** The payment methods last offered, to tell what the guest's choice replaces. */
    private var paymentMethodsData = PaymentMethodsData(emptyList())

    /** The total line last shown, reported when the guest opens the applied campaigns. */
    private var totalType: OrderTotalType = OrderTotalType.Total

    /** The guest confirmed the sum to pay; reset when the order changes. */
    private var isPaymentConfirmed = false

    /**
     * The first load shows the order passed in params rather than fetching it again; the use case
     * only reports whether Google Pay is available. A failure is mapped by the use case to a
     * ReactivateOrderAction, so it ends in the same dialog, retry or exit as a reload.
     */
    override fun onFirstViewAttach() {
        safeSubscribe {
            checkUseCase.prepareForPaymentInitialization()
                .doOnSubscribe { viewState.showLoading() }
                .subscribe({ isGooglePayAvailable ->
                    viewState.hideLoading()
                    showOrder(params.orderElements, isGooglePayAvailable)
                }, { error ->
                    viewState.hideLoading()
                    handleReactivateAction(checkUseCase.processReactivateOrderError(error))
                })
        }
    }

    /**
     * Both the first load and every reload come through here, and so does an UpdateOrderState
     * update from render.
     */
    private fun showOrder(orderElements: OrderElements, isGooglePayAvailable: Boolean) {
        val previous = checkContext
        val context = checkUseCase.createCheckContext(orderElements, isGooglePayAvailable)
        // The new context is stored before rendering because toPaymentInfo reads checkContext
        // while the updates are applied.
        checkContext = context
        isPaymentConfirmed = false
        // The use case compares the old order state with the new one to produce the updates; on
        // the first show null is passed as the old state.
        render(checkUseCase.compareAndUpdateOrderState(previous?.orderState, context.orderState))
        // Tracking, hints and the split button subscription happen once, on the first show only.
        // Running observeSplitButton again would add a second subscription.
        if (previous == null) {
            checkUseCase.trackCheckOpen(context)
            checkUseCase.getCheckHints(context).forEach(::handleHint)
            observeSplitButton()
        }
    }

    /** Loads the order again (after a card is bound, a promo code entered or an error). */
    private fun reloadOrder() {
        // With no context yet (the first load failed), a retry starts the first load again.
        // Otherwise the check-in data of the current order is prepared anew, and the result is a
        // ReactivateOrderAction.
        val context = checkContext ?: return onFirstViewAttach()
        safeSubscribe {
            checkUseCase.prepareCheckIn(context.paymentData.checkInData)
                .doOnSubscribe { viewState.showLoading() }
                .doFinally { viewState.hideLoading() }
                .subscribe(::handleReactivateAction) { error ->
                    handleReactivateAction(checkUseCase.processReactivateOrderError(error))
                }
        }
    }

    /**
     * OrderLoaded goes through showOrder, so the reloaded order is compared with the one on screen
     * and only the derived updates are rendered.
     */
    private fun handleReactivateAction(action: ReactivateOrderAction) {
        when (action) {
            is ReactivateOrderAction.OrderLoaded -> showOrder(action.orderElements, action.isGooglePayAvailableOnDevice)
            is ReactivateOrderAction.OrderError -> viewState.showErrorDialog(action.message)
            is ReactivateOrderAction.OrderErrorWithRetry -> viewState.showErrorWithRetry(action.message)
            is ReactivateOrderAction.OrderErrorAndExit -> {
                viewState.showError(action.message)
                // close(false) is used on every exit here; close(true) is used only in
                // handleStates, for an order that is already paid or closed with no tips left.
                viewState.close(false)
            }
        }
    }

    private fun observeSplitButton() {
        safeSubscribe {
            // The lambda reads checkContext on every call, so the use case always sees the latest
            // context. The subscription starts only after the first context is set, and the shown
            // code never sets it back to null. An error ends the stream without a message.
            checkUseCase.observeSplitButton({ checkContext!! })
                .subscribe({ states -> states.forEach(::handleSplitState) }, {})
        }
    }

    private fun handleSplitState(state: SplitButtonState) {
        when (state) {
            is SplitButtonState.Button -> viewState.showSplitOrderButton(state.isVisible)
            is SplitButtonState.Hint -> if (state.isVisible) {
                // The hint is shown only when the state says it is visible, and marked as shown
                // right after that.
                viewState.showSplitHint()
                checkUseCase.markSplitHintShown()
            }
        }
    }

    /**
     * These hints come from getCheckHints on the first show only.
     */
    private fun handleHint(hint: CheckHint) {
        when (hint) {
            is CheckHint.Buttons -> viewState.showToolbarCloseButton(hint.withPayment)
            CheckHint.SpasiboHint -> viewState.switchToSpasiboHintScreen()
        }
    }

    // region rendering

    private fun render(updates: List<OrderState2>) {
        // Updates are applied in list order, each mapped to one view call. UpdateOrderState
        // re-enters showOrder, which renders its own updates in turn. A missing optional button
        // state is shown as Gone.
        updates.forEach { update ->
            when (update) {
                is ShowCommonInfo -> viewState.showCompleteOrderInfo(update.isOrderCompleted, update.orderPaymentState)
                is ShowOrganizationInfo -> viewState.showOrganizationInfo(update.organizationState)
                is ShowOrderInfo -> viewState.showOrderInfo(update.orderItemsState)
                is ShowOverallInfo -> viewState.showOverallInfo(toOverallData(update.overallData))
                is ShowPromocodeButtonInfo -> viewState.showPromocodeButtonInfo(update.promocodeButtonState)
                is UpdateTipsInfo -> viewState.showTipsInfo(toTipsData(update.tipsBlock))
                is UpdatePaymentInfo -> viewState.showPaymentInfo(toPaymentInfo(update.paymentControls))
                is ShowPayButtonInfo -> viewState.showPayButtonInfo(update.orderButtonState)
                is ShowOrderOptionalButtonInfo ->
                    viewState.showOrderOptionalButtonInfo(update.orderOptionalButtonState ?: OrderOptionalButtonState.Gone())
                is OrderState2.UpdateOrderState -> showOrder(update.orderElements, update.isGooglePayAvailableOnDevice)
                is OrderState2.ShowError -> viewState.showError(update.message)
                is OrderState2.ShowErrorAndExit -> {
                    viewState.showError(update.message)
                    viewState.close(false)
                }
                is OrderState2.ShowErrorWithRetry -> viewState.showErrorWithRetry(update.message)
            }
        }
    }

    /**
     * Side effect: the label type is remembered in totalType, which onOverallInfoClicked reports
     * later.
     */
    private fun toOverallData(data: CheckOverallData): OverallData {
        totalType = data.label.type
        val sumType = when (data.label.type) {
            OrderTotalType.Total -> OverallSumType.Total
            OrderTotalType.TotalWithImage -> OverallSumType.TotalWithImage
            OrderTotalType.TotalDiscount -> OverallSumType.TotalDiscount
            OrderTotalType.TotalDiscountWithImage -> OverallSumType.TotalDiscountWithImage
        }
        // Either discount label, with or without the image, marks the discount as applied.
        val isDiscount = data.label.type == OrderTotalType.TotalDiscount || data.label.type == OrderTotalType.TotalDiscountWithImage
        // With BonusesBlock.None there are no earnable bonuses, so the overall sum gets no money
        // text for them.
        val earnable = when (val block = data.bonuses) {
            is BonusesBlock.Hint -> block.earnableBonuses
            is BonusesBlock.Available -> block.earnableBonuses
            BonusesBlock.None -> null
        }
        // None hides the block. A Hint shows the bonuses to earn, with 0 as the amount when they
        // are unknown: a Hint with null earnableBonuses gives Earned(0, null).
        val bonuses = when (val block = data.bonuses) {
            BonusesBlock.None -> BonusesState.Hidden
            is BonusesBlock.Hint -> BonusesState.Earned(block.earnableBonuses ?: 0, block.earnableBonuses)
            // The bonuses the guest may spend are offered next to keeping them, chosen or not; an
            // unchosen offer is counted in money only and shows the bonuses there are to spend.
            is BonusesBlock.Available -> if (block.selectedBonusType.isChecked) {
                // Bonuses chosen for paying: the amount is the chosen bonusMaxLimit, and the sum
                // before bonuses (prevSum) is shown as the subtracted part. The bonuses to earn
                // are passed only when showEarnable is set.
                BonusesState.Spent(
                    amount = block.selectedBonusType.bonusMaxLimit,
                    type = block.selectedBonusType.type?.name.orEmpty(),
                    kind = BonusesCalculationType.ROUBLES_AND_BONUSES,
                    total = block.sum,
                    minus = block.prevSum,
                    bonusToEarn = block.earnableBonuses.takeIf { block.showEarnable }
                )
            } else {
                // Only the first limit in bonusesData is offered. With an empty list the block
                // falls back to Earned: earnable 50 with showEarnable false gives Earned(50,
                // null).
                block.bonusesData.firstOrNull()?.let { limit ->
                    BonusesState.Spent(
                        amount = limit.maxLimit,
                        type = limit.paymentTypeCode.name,
                        kind = BonusesCalculationType.ROUBLES,
                        total = block.sum,
                        minus = null,
                        bonusToEarn = block.earnableBonuses.takeIf { block.showEarnable }
                    )
                } ?: BonusesState.Earned(block.earnableBonuses ?: 0, block.earnableBonuses.takeIf { block.showEarnable })
            }
        }
        // isUnavailable is true only for a Hint block whose earnable line is not visible.
        return OverallData(
            preOverall = PreOverallSum(sumType, data.label.sum, data.label.campaignsParams),
            total = data.sum,
            overall = OverallSum(data.summary.sum, earnable?.let { getAsMoney(it, data.currency) }),
            isDiscountApplied = isDiscount,
            bonuses = bonuses,
            isEarnable = data.isEarnableVisible,
            isUnavailable = data.bonuses is BonusesBlock.Hint && !data.isEarnableVisible,
            isSpasiboNa = data.isSpasiboNaVisible
        )
    }

    /** The subtitle of the tips block names the waiter the tips go to. */
    private fun toTipsData(block: TipsBlock): TipsData =
        TipsData(block.tipsViewState, block.tips, block.subtitle, block.currentVariantIndex)

    /**
     * Empty shows a stub, and Plain shows the name without an icon. Visibility comes from the
     * current context's payment state and is false without a context. The second argument is the
     * negation of isPaymentAvailable.
     */
    private fun toPaymentInfo(controls: PaymentControls): PaymentInfo {
        val state = when (val data = controls.additionalData) {
            PaymentTypeAdditionalData.Empty -> PaymentBlockState.Stub
            is PaymentTypeAdditionalData.Plain -> PaymentBlockState.Content(data.name, null)
            is PaymentTypeAdditionalData.Named -> PaymentBlockState.Content(data.name, data.iconRes)
        }
        val isVisible = checkContext?.orderState?.paymentState?.isVisible ?: false
        return PaymentInfo(isVisible, !controls.isPaymentAvailable, state)
    }

    // endregion

    // region paying

    fun onPayClicked() {
        // The pay button runs the checks first; the confirmation dialog among them leads back
        // through onConfirmPayment.
        val context = checkContext ?: return
        handleStates(checkUseCase.buildCheckStates(context))
    }

    fun onConfirmPayment() {
        val context = checkContext ?: return
        // The flag is set before the payment states are built because pay() hands it to the use
        // case. Any change of the order, bonuses, tips or payment method clears it again.
        isPaymentConfirmed = true
        handleStates(checkUseCase.buildPaymentStates(context))
    }

    /**
     * Runs the steps the use case decided on, in order; a step that needs the guest (a dialog, a
     * screen) ends the run. When nothing stops it, the check is paid; a paid order without tips to
     * pay just closes.
     */
    private fun handleStates(states: List<CheckoutStateBase>) {
        // The context is captured once, so every step and the final check work on the context
        // current when the run began.
        val context = checkContext ?: return
        for (state in states) {
            // Each branch answers whether the run stops here. Only PaymentAction.None and a tips
            // check that fits let the run continue.
            val stop = when (state) {
                is TipsLimitCheck -> handleTipsCheck(state)
                is PaymentAction.TipsChecked -> handleTipsCheck(state.tipsLimitCheck)
                is PayWithCard -> {
                    viewState.switchToLinkCardScreen(state.isPayWithOnlyCard)
                    true
                }
                is ShowPaymentLimitDialog -> {
                    viewState.showPaymentLimitDialog(getAsMoney(state.cardLimit.maxLimit, state.cardLimit.currency))
                    true
                }
                is ConfirmPayment -> {
                    viewState.showConfirmPaymentDialog(getAsMoney(state.sum, state.currency))
                    true
                }
                PaymentAction.None -> false
                is PaymentAction.PayWithGooglePay -> {
                    viewState.startGooglePayment(GooglePayPaymentParams(state.googlePayData, context))
                    true
                }
                is PaymentAction.VerifyCashPayment -> {
                    viewState.switchToValidateCodeScreen(ValidateCodeParams(state.hasPaymentCard, state.canLinkCard, state.orderId))
                    true
                }
                is PaymentAction.SuggestLinkCard -> {
                    viewState.switchToLinkCardHintScreen(state.isPayWithOnlyCard, state.organizationId, state.organizationName, context)
                    true
                }
                is PaymentAction.LinkCard -> {
                    viewState.switchToLinkCardScreen(state.isPayWithOnlyCard)
                    true
                }
                is PaymentAction.ShowPaymentResult -> {
                    viewState.switchToPaymentResultScreen(PaymentResultParams(state.paymentResultData, true))
                    true
                }
            }
            // A stop means the guest has to act. Their answer comes back through a view callback
            // or onActivityResult and starts the flow again.
            if (stop) return
        }
        // Nothing stopped the run. An order already paid or closed with a tips sum of 0 or less
        // just closes; a paid order with a tip of 100 still goes to pay() to pay that tip.
        if (context.paymentData.order.let { checkUseCase.isOrderPaidOrClosed(it.status) } &&
            context.orderState.tipsState.tipsSum <= 0
        ) {
            viewState.close(true)
        } else {
            pay()
        }
    }

    /** An own tip outside the limits stops paying and shows the limits. */
    private fun handleTipsCheck(check: TipsLimitCheck): Boolean = when (check) {
        is TipsLimitCheck.Exceeded -> {
            // The limits are shown and paying stops; the guest has to change the tip first.
            viewState.showTipsAlert(check.limits)
            true
        }
        // The view is told the tip is fine, and the payment run goes on.
        TipsLimitCheck.Fits -> {
            viewState.onSuccessTipsCheck()
            false
        }
    }

    private fun pay() {
        val context = checkContext ?: return
        safeSubscribe {
            // The use case returns the updated context together with the steps. The context is
            // replaced before the steps are handled, so the steps see the paid state. An error
            // shows its message, or empty text when it has none.
            checkUseCase.pay(context, isPaymentConfirmed)
                .ioToMainSingle()
                .doOnSubscribe { viewState.showLoading() }
                .doFinally { viewState.hideLoading() }
                .subscribe({ (newContext, steps) ->
                    checkContext = newContext
                    steps.forEach(::handlePaymentStep)
                }, { error -> viewState.showError(error.message.orEmpty()) })
        }
    }

    private fun handlePaymentStep(step: PaymentStep) {
        when (step) {
            // The use case dismissed the payment, so the screen closes without a paid result.
            PaymentEvent.PaymentDismiss -> viewState.close(false)
            is PaymentEvent.ShowError -> viewState.showError(step.message)
            is PaymentEvent.ShowErrorDialog -> viewState.showErrorDialog(step.errorMessage)
            is PaymentEvent.SwitchToPaymentResultScreen ->
                viewState.switchToPaymentResultScreen(PaymentResultParams(step.data, true))
        }
    }

    fun skipLinkCard() {
        // Pays straight away without building the checkout states again. The confirmation flag
        // stays as it was.
        pay()
    }

    fun onLinkCardClicked() {
        viewState.switchToBindCardScreen()
    }

    /**
     * The view is about to open the card binding screen (it calls this from switchToBindCardScreen):
     * the payment methods sheet is taken away, the result comes back in [onActivityResult].
     */
    fun onBindCardRequested() {
        // The sheet is removed first, so that the sheet is gone when the result comes back and the
        // order is reloaded.
        viewState.dismissPaymentMethodView()
    }

    // endregion

    // region choices

    fun onBonusTypeSelected(selectedBonusType: SelectedBonusType) {
        val context = checkContext ?: return
        // Tracking uses the context from before the change.
        checkUseCase.trackBonusesSelection(context, selectedBonusType)
        val (newContext, updates) = checkUseCase.changeBonusType(selectedBonusType, context)
        checkContext = newContext
        isPaymentConfirmed = false
        render(updates)
    }

    fun onTipsChanged(tipsIndex: Int, tipsSum: Int) {
        val context = checkContext ?: return
        // The use case recalculates the order with the chosen variant index and sum; the new
        // context replaces the old one and the changed blocks are rendered.
        val (newContext, updates) = checkUseCase.changeTips(tipsIndex, tipsSum, context)
        checkContext = newContext
        isPaymentConfirmed = false
        render(updates)
    }

    fun onTipsPercentSelected(percent: Int) {
        val context = checkContext ?: return
        // Only tracked: choosing a percentage changes nothing here, as the sum arrives through
        // onTipsChanged.
        checkUseCase.trackTipsSelected(percent, context.paymentData.orderId)
    }

    fun onTipsConfirmed() {
        val context = checkContext ?: return
        checkUseCase.trackManualTipsSelect(context.paymentData.orderId)
        // A confirmed own tip is tracked and then checked against the limits, as if editing had
        // ended.
        onEditorDone()
    }

    /** The own tip was entered: it is checked against the limits at once. */
    fun onEditorDone() {
        val context = checkContext ?: return
        // The stop flag is ignored here; the view only gets the alert or the success call.
        handleTipsCheck(checkUseCase.getCustomTipsCheck(context))
    }

    /** The own tip as typed (in whole units of the tips currency), in minor units; 0 when empty. */
    fun getCustomSum(text: String): Int {
        // Only digits are kept, so "1 500" reads as 1500. With centsCount 100 the result is
        // 150000. Digits beyond the Int range make toIntOrNull null, and the text counts as 0.
        // Without a context or currency the multiplier is 1.
        val units = text.filter(Char::isDigit).toIntOrNull() ?: 0
        val centsCount = checkContext?.orderState?.tipsState?.currency?.centsCount ?: 1
        return units * centsCount
    }

    /**
     * The texts of the tips picker's [count] views: the offered variants as percentages, the last
     * view [customHint] for the own sum, the others empty.
     */
    fun buildTipsLabels(count: Int, tipsData: TipsData, customHint: String): List<String> =
        (0 until count).map { index ->
            when {
                // The last view always gets the hint, even when there are more variants than
                // views. With count 4 and two variants the labels are two percentages, an empty
                // string and the hint; a count of 0 gives an empty list.
                index == count - 1 -> customHint
                index < tipsData.tips.size -> "${tipsData.tips[index].percentageOfOrderSum}%"
                else -> ""
            }
        }

    fun onPaymentCardSelected() {
        val context = checkContext ?: return
        // The offered methods are kept so that selectPaymentType can compare the guest's choice
        // with them.
        paymentMethodsData = checkUseCase.getPaymentMethodsData(context)
        viewState.openPaymentMethodsScreen(paymentMethodsData)
    }

    /** The bill's promo code card: the code screen opens for this order (request code 123). */
    fun onPaymentCancelled() {
        // A missing logo is passed as null; the code screen reports back under the promo code
        // request and makes the order reload.
        val context = checkContext ?: return
        val organization = context.paymentData.organization
        viewState.switchToEnterPromocodeScreen(
            PromocodeCampaignPlaceInfo(organization.name, organization.logoImageUrl?.value),
            context.paymentData.orderId,
            organization.id
        )
    }

    fun onPaymentTypeDataSelected(paymentTypeData: PaymentTypeData) {
        val context = checkContext ?: return
        // The method sheet is dismissed for every effect. A card change asks first with the old
        // and the new entry. A new card is set as the method before the binding screen opens, so a
        // later reload sees it.
        when (val effect = checkUseCase.selectPaymentType(context, paymentMethodsData, paymentTypeData)) {
            PaymentEffect.PaymentCancel, PaymentEffect.PaymentDone -> viewState.dismissPaymentMethodView()
            is PaymentEffect.ShowChangePaymentCardDialog -> {
                viewState.dismissPaymentMethodView()
                viewState.openChangePaymentCardDialog(effect.oldPaymentTypeData, effect.newPaymentTypeData)
            }
            is PaymentEffect.UpdatePaymentMethod -> {
                viewState.dismissPaymentMethodView()
                changePaymentMethod(effect.paymentMethod)
                if (effect.paymentMethod == PaymentMethod.NEW_BANK_CARD) {
                    viewState.switchToBindCardScreen()
                }
            }
        }
    }

    /** The guest agreed to replace the bound card: a new one is bound. */
    fun onCardChangeConfirmed() {
        viewState.switchToBindCardScreen()
    }

    private fun changePaymentMethod(paymentMethod: PaymentMethod) {
        // Tracking uses the context from before the change, then the new context and its updates
        // replace the old ones.
        val context = checkContext ?: return
        checkUseCase.trackPaymentMethod(context, paymentMethod)
        val (newContext, updates) = checkUseCase.changePaymentMethod(paymentMethod, context)
        checkContext = newContext
        isPaymentConfirmed = false
        render(updates)
    }

    fun onOverallInfoClicked(params: OrderAppliedCampaignsParams, type: OverallSumType) {
        val context = checkContext ?: return
        // The tracked total is the one toOverallData last rendered, not the type passed in.
        checkUseCase.trackPromoInfoClicked(context, totalType)
        viewState.openOrderAppliedCampaignsPopUp(params)
    }

    /** The optional button skips the tips of a paid order. */
    fun onOptionalClicked() {
        // The order of calls matters: onTipsChanged replaces the context with tips set to index 3
        // and a sum of 0, and onPayClicked then builds its checks from that context.
        onTipsChanged(TIPS_NONE_INDEX, 0)
        onPayClicked()
    }

    fun onSplitOrderClicked() {
        val context = checkContext ?: return
        checkUseCase.trackSplitOrderButtonClicked(context)
        // The split screen gets a check-in request built from the screen's params and the current
        // order.
        viewState.switchToSplitOrderScreen(checkUseCase.buildCheckInRequest(params, context))
    }

    // endregion

    // region leaving

    fun onBackPressed() {
        // Without a loaded order the screen just closes. Otherwise the use case decides between
        // closing and asking the guest to confirm leaving.
        val context = checkContext ?: return viewState.close(false)
        safeSubscribe {
            checkUseCase.getCloseActionOnPaymentLeave(context.paymentData)
                .ioToMainSingle()
                .subscribe({ action ->
                    when (action) {
                        ClosePaymentAction.ClosePayment -> viewState.close(false)
                        ClosePaymentAction.ShowExitDialog -> viewState.showConfirmExitDialog()
                    }
                }, { error -> viewState.showError(error.message.orEmpty()) })
        }
    }

    /** The guest confirmed leaving the order: the guest is unbound from it first. */
    fun onExitOrder() {
        // The screen closes only after the unbinding completes; a failure leaves it open with the
        // error.
        val context = checkContext ?: return viewState.close(false)
        safeSubscribe {
            checkUseCase.unbindUser(context.paymentData)
                .ioToMainCompletable()
                .subscribe({ viewState.close(false) }, { error -> viewState.showError(error.message.orEmpty()) })
        }
    }

    fun onErrorRetry() {
        // A retry after an error reloads the order, or repeats the first load if there is no order
        // yet.
        reloadOrder()
    }

    // endregion

    /**
     * Results of the screens the bill opens: card binding (2), the bonus code (1049: link a card
     * 1050, skip linking 1051, pay without bonuses 1052), Google Pay (1071) and a promo code (123).
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_BIND_CARD -> {
                // Every attempt to bind a card is tracked, successful or not, with this screen as
                // the source.
                checkUseCase.trackTryToBindCard(resultCode == Activity.RESULT_OK, SOURCE_SCREEN)
                // The order is reloaded only on success, so that the bound card appears among the
                // payment methods.
                if (resultCode == Activity.RESULT_OK) reloadOrder()
            }
            // Other result codes from the code screen are ignored.
            REQUEST_VALIDATE_CODE -> when (resultCode) {
                RESULT_LINK_CARD -> viewState.switchToBindCardScreen()
                RESULT_SKIP_CARD_LINKING -> pay()
                // Choosing no bonuses re-renders the order and clears the confirmation; the guest
                // has to pay again.
                RESULT_WITHOUT_BONUSES -> onBonusTypeSelected(SelectedBonusType.nothing)
            }
            REQUEST_GOOGLE_PAY -> {
                // The result and the error travel in the intent's extras. OK with a result opens
                // the result screen, an error text shows a dialog, and a result with neither does
                // nothing.
                val result = data?.getSerializableExtra(GooglePayPaymentActivity.KEY_PAYMENT_RESULT) as? PaymentResultData
                val error = data?.getStringExtra(GooglePayPaymentActivity.KEY_ERROR)
                when {
                    resultCode == Activity.RESULT_OK && result != null ->
                        viewState.switchToPaymentResultScreen(PaymentResultParams(result, true))
                    error != null -> viewState.showErrorDialog(error)
                }
            }
            // An entered promo code changes the order, so it is loaded again.
            REQUEST_PROMOCODE -> if (resultCode == Activity.RESULT_OK) reloadOrder()
        }
    }

    /**
     * All money text of this screen is formatted here with the app's resources.
     */
    fun getAsMoney(value: Int, currency: CurrencyInfo): String = PriceFormatter.format(value, currency, resourceManager)

    /** Formats [value] in the currency named [currencyName], or in the order's own currency. */
    fun getAsMoney(value: Int, currencyName: String): String {
        // checkNotNull throws IllegalStateException when called before the first order is shown.
        val orderCurrency = checkNotNull(checkContext).orderState.overallState.currency
        return getAsMoney(value, checkUseCase.findCurrency(currencyName, orderCurrency))
    }

    companion object {
        private const val SOURCE_SCREEN = "check"
        /**
         * The tips index sent with a zero sum when the optional button skips the tips.
         */
        private const val TIPS_NONE_INDEX = 3
        private const val REQUEST_BIND_CARD = 2
        private const val REQUEST_VALIDATE_CODE = 1049
        private const val REQUEST_GOOGLE_PAY = 1071
        private const val REQUEST_PROMOCODE = 123
        private const val RESULT_LINK_CARD = 1050
        private const val RESULT_SKIP_CARD_LINKING = 1051
        private const val RESULT_WITHOUT_BONUSES = 1052
    }
}
