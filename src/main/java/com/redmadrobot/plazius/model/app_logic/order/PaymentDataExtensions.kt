package com.redmadrobot.plazius.model.app_logic.order

import com.redmadrobot.evnovel.model.app.CardLimit
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.Order
import com.redmadrobot.plazius.model.app.OrderExtraInfo
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.PaymentDataResponse
import com.redmadrobot.plazius.model.app.PaymentLimit
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import ru.evnovel.guestapp.model.payment.PaymentLimitState

/** The order is paid or closed: nothing is left to pay. */
val Order.isCompleted: Boolean
    get() = status == OrderStatus.PAID || status == OrderStatus.CLOSED

internal fun PaymentLimit.isAvailable(): Boolean = state == PaymentLimitState.AVAILABLE

/** The order has a payment type that pays in money (card, Google Pay or cash), available or not. */
fun PaymentData.hasMoneyPayment(): Boolean =
    limits.any { it.paymentTypeCode in PaymentData.MONEY_CODES }

/** The order can be paid in money now. */
fun PaymentData.hasAvailableMoneyPayment(): Boolean =
    limits.any { it.paymentTypeCode in PaymentData.MONEY_CODES && it.isAvailable() }

/** The order can be paid in cash now. */
fun PaymentData.hasAvailableCashPayment(): Boolean =
    limits.any { it.paymentTypeCode == PaymentTypeCode.CASH && it.isAvailable() }

/**
 * The bonus limits the order can be paid with now: SPASIBO bonuses, and Evnovel bonuses when
 * [canBePaidWithEvnovelBonuses]; null when there are none.
 */
fun PaymentData.getAvailableBonusLimits(canBePaidWithEvnovelBonuses: Boolean): List<PaymentLimit>? =
    limits.filter {
        it.isAvailable() && it.maxLimit > 0 && (it.paymentTypeCode == PaymentTypeCode.SPASIBO_BONUS ||
            (it.paymentTypeCode == PaymentTypeCode.EVNOVEL_BONUS && canBePaidWithEvnovelBonuses))
    }.takeIf { it.isNotEmpty() }

/** The order's currency: the place's currency of the order's name, else the place's own. */
val PaymentData.currency: CurrencyInfo
    get() = order.getCurrency { name ->
        organization.currencies?.find { it.currencyName == name } ?: organization.currency
    }

/** The most a card may pay for the order, in the order's currency; null without a card limit. */
val PaymentData.cardPayLimitWithCurrency: CardLimit?
    get() = limitWithCurrency(PaymentTypeCode.EVNOVEL_CARD)

/** The most Google Pay may pay for the order, in the order's currency; null without its limit. */
val PaymentData.gPayLimitWithCurrency: CardLimit?
    get() = limitWithCurrency(PaymentTypeCode.EVNOVEL_GPAY)

private fun PaymentData.limitWithCurrency(code: PaymentTypeCode): CardLimit? =
    limits.find { it.paymentTypeCode == code }?.let { CardLimit(it.maxLimit, currency) }

/** Joins the server's payment data with the order's extra info and the place into [PaymentData]. */
fun PaymentDataResponse.toPaymentData(
    checkInData: CheckInData,
    extraInfo: OrderExtraInfo,
    organizationInfo: OrganizationInfo
): PaymentData = PaymentData(
    checkInData = checkInData,
    order = order,
    organization = organizationInfo,
    paymentCard = getPaymentCard(),
    limits = limits,
    tipsInfo = tipsInfo,
    orderType = orderType,
    isCashPaymentVerification = isCashPaymentVerification,
    extraInfo = extraInfo
)
