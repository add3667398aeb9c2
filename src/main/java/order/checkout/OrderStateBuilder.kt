/*
 * Builds the checkout screen's OverallState from the order elements and the chosen payment method.
 * buildOverallState first resolves a ManageBonusesState: no bonuses, only bonuses, or a choice
 * between bonuses and roubles. createOverallState then uses that state to pick the matching
 * loyalty result, recompute the available and selected bonus limits, and derive sums, visibility
 * flags and the total display type. findPaymentBonusTypes runs twice: first with the Evnovel flag
 * from any earnable case, then with the flag of the loyalty result matched to the state, so the
 * two passes can see different limits. SPASIBO_BONUS limits are removed in both passes when cash
 * is chosen.
 */
package order.checkout

import app.validation.OrderAppliedCampaignsParams
import app.validation.OrderTotalType
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.loyalty.LoyaltyResult
import com.redmadrobot.plazius.model.app.loyalty.PrivilegeType
import com.redmadrobot.plazius.model.app_logic.BonusesCalculationType
import com.redmadrobot.plazius.model.app_logic.EarnableBonusesCase
import com.redmadrobot.plazius.model.app_logic.order.PaymentData
import com.redmadrobot.plazius.model.app_logic.order.getAvailableBonusLimits
import com.redmadrobot.plazius.model.app_logic.order.hasAvailableMoneyPayment
import com.redmadrobot.plazius.model.app_logic.order.hasMoneyPayment
import com.redmadrobot.plazius.model.app_logic.order.isCompleted
import com.redmadrobot.plazius.model.app_logic.order.order_state.ManageBonusesState
import com.redmadrobot.plazius.model.app_logic.order.order_state.OverallState
import com.redmadrobot.plazius.model.app_logic.order.order_state.PaymentState
import com.redmadrobot.plazius.model.app_logic.order.order_state.isCashChosen
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.redmadrobot.plazius.model.ui_data.check.SelectedBonusType
import ru.evnovel.guestapp.model.payment.PaymentLimitState

//Получаем лимиты в бонусах и рублях, распределяем их по доступным и выбранным
fun buildOverallState(
    elements: OrderElements,
    paymentState: PaymentState,
    getCurrencyByName: (String?, CurrencyInfo) -> CurrencyInfo,
    selectedBonusType: SelectedBonusType = SelectedBonusType.nothing,
): OverallState {
    // The state has to be resolved first, because createOverallState picks both the loyalty result
    // and the displayed bonus type from it.
    val state = elements.resolveBonusesState(
        type = selectedBonusType,
        paymentState = paymentState
    )
    return createOverallState(
        elements = elements,
        state = state,
        paymentState = paymentState,
        getCurrencyByName = getCurrencyByName
    )
}

//Получаем лоялти результат для текущего состояния управления бонусами
private fun findLoyaltyResult(
    state: ManageBonusesState,
    list: List<EarnableBonusesCase>?,
): LoyaltyResult? {
    // Maps the state to the calculation type whose earnable case carries the matching loyalty
    // result. For example, HasBonuses with an unchecked type looks up ROUBLES, the same as
    // WithoutBonuses.
    val calculationType = when (state) {
        is ManageBonusesState.HasBonuses -> {
            if (state.selectedBonusType.isChecked) BonusesCalculationType.ROUBLES_AND_BONUSES
            else BonusesCalculationType.ROUBLES
        }

        is ManageBonusesState.OnlyBonuses -> BonusesCalculationType.BONUSES
        is ManageBonusesState.WithoutBonuses -> BonusesCalculationType.ROUBLES
    }
    // Returns null when the list is null or no case has that calcType, and the caller then falls
    // back to elements.loyaltyResult. If several cases share the calcType, the first one wins.
    return list?.find { earnableCase ->
        earnableCase.calcType == calculationType
    }?.loyaltyResult
}

//Находим доступные бонусные лимиты и выбранный среди них
private fun findPaymentBonusTypes(
    data: PaymentData,
    type: SelectedBonusType?,
    paymentState: PaymentState,
    canBePaid: Boolean,
): PaymentBonusTypes {
    // toMutableList gives a new list, so removeAll below filters that list and not the limits held
    // in data. The value stays null when getAvailableBonusLimits returns null.
    val availableBonusLimits = data.getAvailableBonusLimits(canBePaid)
        ?.toMutableList() //лимиты по платежам
        ?.apply {
            //Бонусы СПАСИБО убираем при оплате наличными
            removeAll {
                it.paymentTypeCode == PaymentTypeCode.SPASIBO_BONUS && paymentState.isCashChosen()
            }
        }
    // With no money payment, the first remaining limit is selected whatever the type. Otherwise
    // only a limit whose code equals type.type is selected, and only if that type is checked, so a
    // null or unchecked type gives null.
    val selected =
        if (!data.hasMoneyPayment())
        //Оплаты деньгами нет, берем первый доступный лимит
            availableBonusLimits?.firstOrNull()
        else availableBonusLimits?.firstOrNull {
            type != null && it.paymentTypeCode == type.type && type.isChecked
        }
    return PaymentBonusTypes(available = availableBonusLimits, selected = selected)
}

//Определяем состояние управления бонусами
private fun OrderElements.resolveBonusesState(
    type: SelectedBonusType,
    paymentState: PaymentState,
): ManageBonusesState {
    // True if any earnable case allows paying with Evnovel bonuses, and false when earnableBonuses
    // is null or none allow it.
    val earnableCasePaidWithEvnovelBonuses =
        earnableBonuses?.find { earnable -> earnable.loyaltyResult.canBePaidWithEvnovelBonuses }
    val canBePaidWithEvnovelBonuses =
        earnableCasePaidWithEvnovelBonuses?.loyaltyResult?.canBePaidWithEvnovelBonuses ?: false
    // This pass only decides which state applies. createOverallState recomputes the limits with
    // the flag of the loyalty result that matches the state.
    val bonusesTypes = findPaymentBonusTypes(
        data = paymentData,
        type = type,
        canBePaid = canBePaidWithEvnovelBonuses,
        paymentState = paymentState
    )
    // The branches are tried in order. With money payment available and no bonus limits left, the
    // result is WithoutBonuses. Without money payment it is OnlyBonuses even with no limits, and
    // then type is null and bonusMaxLimit is 0. In every other case HasBonuses keeps the caller's
    // type, checked or not.
    return when {
        //со всеми бонусами ничего не предлагаем, оплата только рублями
        bonusesTypes.available.isNullOrEmpty() && paymentData.hasAvailableMoneyPayment() -> ManageBonusesState.WithoutBonuses()

        //оплата рублями недоступна, только бонусами
        !paymentData.hasAvailableMoneyPayment() -> ManageBonusesState.OnlyBonuses(
            SelectedBonusType(
                type = bonusesTypes.selected?.paymentTypeCode,
                //оплата бонусами в этом случае всегда выбрана
                isChecked = true,
                bonusMaxLimit = bonusesTypes.selected?.maxLimit ?: 0
            )
        )

        // предлагаем выбор между бонусами и оплатой рублями
        else -> ManageBonusesState.HasBonuses(type)
    }
}

//Создаем состояние экрана рендаринга заказа с расчитаннами лимитами
private fun createOverallState(
    elements: OrderElements,
    state: ManageBonusesState,
    paymentState: PaymentState,
    getCurrencyByName: (String?, CurrencyInfo) -> CurrencyInfo,
): OverallState {
    val order = elements.paymentData.order
    // A null list becomes empty, so both the canAddBonuses check and OverallState get a list.
    val earnableBonuses = elements.earnableBonuses ?: emptyList()
    val loyaltyResult =
        findLoyaltyResult(state = state, list = earnableBonuses) ?: elements.loyaltyResult

    // This is null for OnlyBonuses and WithoutBonuses. The type passed below is then null, and
    // where money payment exists nothing gets selected.
    val hasBonusesState = state as? ManageBonusesState.HasBonuses

    //доступные и выбранный бонусные лимиты для текущего состояния
    val bonusesTypes = findPaymentBonusTypes(
        data = elements.paymentData,
        type = hasBonusesState?.selectedBonusType, canBePaid = loyaltyResult.canBePaidWithEvnovelBonuses,
        paymentState = paymentState
    )

    // A type is reported only when a limit was actually selected. WithoutBonuses always gives
    // SelectedBonusType.nothing.
    val selectedBonusType = when {
        //Показываем тип оплаты бонусами, только если они доступны
        bonusesTypes.selected != null && hasBonusesState != null && (hasBonusesState.selectedBonusType.isChecked) -> hasBonusesState.selectedBonusType
        //При оплате только бонусами показываем тип, если он отмечен
        bonusesTypes.selected != null && state is ManageBonusesState.OnlyBonuses && (state.selectedBonusType.isChecked) -> state.selectedBonusType
        else -> SelectedBonusType.nothing
    }

    val orderFullSum = order.orderFullSum
    val orderToPayTotal = elements.paymentData.order.orderSumToPay

    // The selected limit's maxLimit is subtracted only in HasBonuses with a checked type, for
    // example 1000 to pay with maxLimit 300 gives 700. OnlyBonuses keeps the full sum to pay.
    val withoutBonusesOrderSum =
        if (bonusesTypes.selected != null && hasBonusesState != null && (hasBonusesState.selectedBonusType.isChecked)) {
            //вычитаем максимальный лимит выбранных бонусов
            orderToPayTotal - bonusesTypes.selected.maxLimit
        } else orderToPayTotal


    // Cash removes SPASIBO_BONUS limits earlier, so this can only be true for a non-cash payment
    // whose selected limit is SPASIBO_BONUS.
    val isCardWithBonusesChosen =
        !paymentState.isCashChosen() && bonusesTypes.selected?.paymentTypeCode == PaymentTypeCode.SPASIBO_BONUS
    val isNotCompleted = !order.isCompleted
    // Money visibility depends on bonus limits remaining after filtering, not on the money limits
    // themselves.
    val isMoneyVisible = isNotCompleted && !bonusesTypes.available.isNullOrEmpty()
    // Holds the SPASIBO_BONUS limit from the unfiltered limits list, whatever its state. It is
    // null when that limit is absent.
    val isBonusesAvailable =
        elements.paymentData.limits.find { it.paymentTypeCode == PaymentTypeCode.SPASIBO_BONUS }

    // Adding bonuses requires an open order, a loyalty result that allows it, at least one
    // earnable case, a selected limit that is not SPASIBO_BONUS, and organization support.
    val canAddBonuses = isNotCompleted &&
        loyaltyResult.bonusesCanBeAdded &&
        earnableBonuses.isNotEmpty() && bonusesTypes.selected?.paymentTypeCode != PaymentTypeCode.SPASIBO_BONUS &&
        elements.paymentData.organization.supportsEvnovelLoyality()

    // The chip shows only when a SPASIBO_BONUS limit exists with state UNAVAILABLE. A missing
    // limit hides it.
    val isBonusChipVisible =
        isNotCompleted && isBonusesAvailable?.state == PaymentLimitState.UNAVAILABLE

    val privilegesTitle = loyaltyResult.notifications
    val campaigns = loyaltyResult.marketingCampaignsResult?.orEmpty().orEmpty()
    val isCampaignsNotEmpty = campaigns.isNotEmpty()
    // Notifications from all campaigns are flattened into one list, which is used for the discount
    // check and for the applied-campaigns params.
    val notificationsFiltered =
        campaigns.flatMap { orderMarketingCampaignResult -> orderMarketingCampaignResult.notifications.orEmpty() }
    val isDiscount = notificationsFiltered.any { it.privilegeType == PrivilegeType.DISCOUNT }

    // The first matching branch wins. For example, 900 to pay of 1000 with no campaigns and no
    // notifications gives TotalDiscount. Equal sums with notifications, campaigns and no DISCOUNT
    // privilege give TotalWithImage. Everything else gives Total, including a reduced sum with
    // campaigns but no notifications.
    val totalPrice = when {
        orderToPayTotal < orderFullSum && !isCampaignsNotEmpty && privilegesTitle == null -> {
            //одна скидка
            OrderTotalType.TotalDiscount
        }

        orderToPayTotal < orderFullSum && !isCampaignsNotEmpty && privilegesTitle != null -> {
            //одна привилегия
            OrderTotalType.TotalDiscountWithImage
        }

        orderToPayTotal < orderFullSum && isCampaignsNotEmpty && privilegesTitle != null -> {
            //одна привилегия и акции
            OrderTotalType.TotalDiscountWithImage
        }

        orderToPayTotal < orderFullSum && privilegesTitle != null && isCampaignsNotEmpty && isDiscount -> {
            //скидка и привилегия
            OrderTotalType.TotalDiscountWithImage
        }

        orderToPayTotal == orderFullSum && privilegesTitle != null && isCampaignsNotEmpty && !isDiscount -> {
            //привилегия и акции
            OrderTotalType.TotalWithImage
        }

        else -> {
            OrderTotalType.Total
        }
    }

    // The params exist only when the loyalty result carries notifications. Otherwise null is
    // passed on.
    val orderAppliedCampaignsParams = privilegesTitle?.let {
        OrderAppliedCampaignsParams(
            title = privilegesTitle.title,
            notifications = notificationsFiltered,
            organization = elements.paymentData.organization,
            organizationPolicy = privilegesTitle.organizationPolicy,
            campaignsPolicy = privilegesTitle.campaignsPolicy,
            availableCampaigns = privilegesTitle.availableCampaigns,
            orderId = elements.paymentData.orderId
        )
    }

    // The arguments are positional, so their order must match the OverallState constructor. The
    // currency lookup gets the organization's currency as the second argument.
    return OverallState(
        orderFullSum,
        orderToPayTotal,
        totalPrice,
        orderAppliedCampaignsParams,
        withoutBonusesOrderSum,
        isNotCompleted,
        bonusesTypes.available,
        bonusesTypes.selected,
        isMoneyVisible,
        earnableBonuses,
        canAddBonuses,
        isBonusChipVisible,
        isCardWithBonusesChosen,
        state,
        order.getCurrency { name ->
            getCurrencyByName(
                name,
                elements.paymentData.organization.currency
            )
        },
        selectedBonusType,
    )
}
