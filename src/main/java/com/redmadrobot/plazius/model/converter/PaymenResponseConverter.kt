/*
 * Turns the server's payment-data answer into PaymentDataResponse. fromNetwork requires the order
 * and converts it through convertOrder, then maps the optional payment block's cards and limits
 * with the private helpers. The orderType is not read from the answer; the caller passes it in.
 * Missing sums default to 0, so an order without sums has nothing to pay.
 */
package com.redmadrobot.plazius.model.converter

import app.rx.CurrentCurrencyProvider
import com.redmadrobot.evnovel.model.network.NWOrder
import com.redmadrobot.evnovel.model.network.NWOrderItem
import com.redmadrobot.evnovel.model.network.NWPaymentCard
import com.redmadrobot.evnovel.model.network.NWPaymentDataResponse
import com.redmadrobot.evnovel.model.network.NWPaymentLimit
import com.redmadrobot.plazius.model.app.Order
import com.redmadrobot.plazius.model.app.OrderItem
import com.redmadrobot.plazius.model.app.PaymentCard
import com.redmadrobot.plazius.model.app.PaymentDataResponse
import com.redmadrobot.plazius.model.app.PaymentLimit
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import ru.evnovel.guestapp.model.payment.PaymentLimitState

/** Converts the server's payment data of an order into [PaymentDataResponse]. */
object PaymenResponseConverter {

    /**
     * The order, its id, place and status are required; a limit without a known code is kept as
     * UNKNOWN, without a state as unavailable. Without tips settings the order offers no tips.
     */
    fun fromNetwork(source: NWPaymentDataResponse, orderType: OrderType): PaymentDataResponse {
        // The payment block is optional. When it is null, cards stay null, limits are empty and
        // cash verification is off.
        val payment = source.payment
        return PaymentDataResponse(
            order = convertOrder(source.order.getOrDie("order")),
            cards = payment?.cards?.mapNotNull(::convertCard),
            limits = payment?.limits.orEmpty().map(::convertLimit),
            tipsInfo = payment?.tipsInfo,
            orderType = orderType,
            isCashPaymentVerification = payment?.isCashPaymentVerification ?: false
        )
    }

    /** The order's id, place and status are required. */
    fun convertOrder(source: NWOrder): Order = Order(
        orderId = source.orderId.getOrDie("order.id"),
        organizationId = source.organizationId.getOrDie("order.organizationId"),
        status = source.status.getOrDie("order.status"),
        orderItems = source.items.orEmpty().map(::convertItem),
        orderFullSum = source.fullSum ?: 0,
        orderSumToPay = source.sumToPay ?: 0,
        currencyName = source.currencyName
    )

    /**
     * A nameless item gets an empty name. An item without its own currency takes the default
     * currency's name, not the order's currencyName.
     */
    private fun convertItem(source: NWOrderItem): OrderItem = OrderItem(
        name = source.name.orEmpty(),
        quantity = source.quantity ?: 0.0,
        totalPrice = source.totalPrice ?: 0,
        currencyName = source.currencyName ?: CurrentCurrencyProvider.defaultCurrency().currencyName
    )

    private fun convertCard(source: NWPaymentCard): PaymentCard? {
        // A card without an id becomes null and is then dropped by mapNotNull in fromNetwork. The
        // description falls back to an empty string.
        val id = source.id ?: return null
        return PaymentCard(id = id, description = source.description.orEmpty(), cardType = source.cardType)
    }

    /**
     * Missing bounds default to 0. A limit without maxLimit is therefore skipped by the checks in
     * PaymentData that require maxLimit > 0.
     */
    private fun convertLimit(source: NWPaymentLimit): PaymentLimit = PaymentLimit(
        paymentTypeCode = source.paymentTypeCode ?: PaymentTypeCode.UNKNOWN,
        name = source.name.orEmpty(),
        state = source.state ?: PaymentLimitState.UNAVAILABLE,
        stateReason = source.stateReason,
        imageUrl = source.imageUrl,
        maxLimit = source.maxLimit ?: 0,
        minLimit = source.minLimit ?: 0
    )
}
