/*
 * Makes the check-in and payment calls against the stub server directly through the app's Api.
 * Each test signs in a fresh guest in signIn, and checkInAtTable3 opens a visit at table 3 of
 * org-kettle-1 and returns its active order's id. The tests then read the bill or try to pay for
 * it.
 */
package com.redmadrobot.plazius.network

import app.network.unwrapData
import com.redmadrobot.evnovel.model.network.NWWalletPayment
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.model.enum_to_splitt.OrderPaymentResultStatus
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import com.redmadrobot.plazius.network.request.PayForOrderRequest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Calls as VisitRepository and OrderDataRepository make them. */
@RunWith(RobolectricTestRunner::class)
class CheckInAgainstStubServerTest {

    @get:Rule
    val stub = StubServerRule()

    private lateinit var userId: String

    @Before
    fun signIn() {
        // Every later call passes this user id along with the session the sign-in stored.
        userId = stub.signIn("+79990000001").userId!!
    }

    @Test
    fun `check-in at a table opens the order that the bill then shows`() {
        val orderId = checkInAtTable3()
        val bill = stub.api.getPaymentDataByOrderId(orderId, userId).unwrapData().blockingGet().order!!

        // The stub's order at table 3 holds these two dishes, 640 + 280 = 920.
        assertEquals(listOf("Cappuccino" to 640, "Croissant" to 280), bill.items!!.map { it.name to it.totalPrice })
        assertEquals(920, bill.fullSum)
        assertEquals(920, bill.sumToPay)
    }

    @Test
    fun `a card payment stays unpaid while billing is off`() {
        val orderId = checkInAtTable3()
        val card = NWWalletPayment(code = PaymentTypeCode.EVNOVEL_CARD, sum = 920)

        // The card payment covers the full 920.
        val result = stub.api.payForOrder(PayForOrderRequest(userId, orderId, listOf(card), emptyList(), "pay-1")).blockingGet()

        assertEquals(OrderPaymentResultStatus.ERROR, result.state)
        // After the ERROR result the server still expects the full 920.
        assertEquals(920, stub.api.getPaymentDataByOrderId(orderId, userId).unwrapData().blockingGet().order!!.sumToPay)
    }

    private fun checkInAtTable3(): String {
        // Opens the visit, then asks for that visit's active order; both calls block until the
        // stub answers.
        val visit = stub.api.createVisit(CreateVisitRequest(userId, "org-kettle-1", "3", TableNumberSource.TABLE)).blockingGet().data!!
        return stub.api.getActiveOrder(visit.visitId!!, userId).blockingGet().data!!.order!!.orderId!!
    }
}
