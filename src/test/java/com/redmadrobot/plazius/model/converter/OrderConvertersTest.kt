/*
 * Checks two converters on network objects built in code: the payment data converter and the visit
 * result converter. The tests cover what each keeps, what it fills in for missing or unknown
 * fields, and when it throws XException.ConvertException instead of returning.
 */
package com.redmadrobot.plazius.model.converter

import com.redmadrobot.evnovel.model.network.NWCreateVisitData
import com.redmadrobot.evnovel.model.network.NWCreateVisitResult
import com.redmadrobot.evnovel.model.network.NWOrder
import com.redmadrobot.evnovel.model.network.NWPayment
import com.redmadrobot.evnovel.model.network.NWPaymentCard
import com.redmadrobot.evnovel.model.network.NWPaymentDataResponse
import com.redmadrobot.evnovel.model.network.NWPaymentLimit
import com.redmadrobot.evnovel.model.network.NWVisitOrder
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.payment.PaymentLimitState

/** Payment data, opened visits and cheque code checks as the server sends them. */
class OrderConvertersTest {

    @Test
    fun `payment data keeps the order, the first card and the limits, unknown parts made safe`() {
        // The first card has no id and the second limit has only a name, so both fallbacks are
        // exercised in one conversion; the order's 1000 is the sum left to pay.
        val response = PaymenResponseConverter.fromNetwork(
            NWPaymentDataResponse(
                payment = NWPayment(
                    cards = listOf(NWPaymentCard(description = "no id"), NWPaymentCard("c1", "**** 4242", "visa")),
                    limits = listOf(
                        NWPaymentLimit(PaymentTypeCode.EVNOVEL_CARD, "Card", PaymentLimitState.AVAILABLE, maxLimit = 5000),
                        NWPaymentLimit(name = "Odd")
                    )
                ),
                order = NWOrder("o1", "p1", OrderStatus.PAYMENT, null, 1200, 1000, "RUB")
            ),
            OrderType.PREORDER
        )
        assertEquals(1000, response.order.orderSumToPay)
        // The order type is not in the response and is taken from the second argument.
        assertEquals(OrderType.PREORDER, response.orderType)
        // The id-less first card is passed over; the returned card is "c1", its mask "**** 4242"
        // cut to "4242".
        assertEquals("4242", response.getPaymentCard()!!.onlyLastFourNumbers)
        // A limit with no code or state converts to UNKNOWN and UNAVAILABLE instead of failing the
        // whole response.
        assertEquals(PaymentTypeCode.UNKNOWN, response.limits[1].paymentTypeCode)
        assertEquals(PaymentLimitState.UNAVAILABLE, response.limits[1].state)
        // For this input the result is not a cash payment verification.
        assertFalse(response.isCashPaymentVerification)
    }

    @Test(expected = XException.ConvertException::class)
    fun `payment data without an order is refused`() {
        // A payment with no order in the response throws rather than returning a response without
        // one.
        PaymenResponseConverter.fromNetwork(NWPaymentDataResponse(payment = NWPayment()), OrderType.REGULAR)
    }

    @Test
    fun `an opened visit carries the table's order only when there is one`() {
        val withOrder = CreateVisitResultConverter.fromNetwork(
            NWCreateVisitResult(NWCreateVisitData("v1", 77, NWVisitOrder("o1", "p1", OrderStatus.ORDERING)))
        ).data
        // The visit id passes through unchanged.
        assertEquals("v1", withOrder.visitId)
        // An order given with the visit converts as not split.
        assertFalse(withOrder.order!!.isSplit)
        // A visit with only its id converts with a null order, not an exception.
        assertNull(CreateVisitResultConverter.fromNetwork(NWCreateVisitResult(NWCreateVisitData("v2"))).data.order)
    }

}
