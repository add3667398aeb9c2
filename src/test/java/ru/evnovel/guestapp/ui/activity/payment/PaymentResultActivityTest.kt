package ru.evnovel.guestapp.ui.activity.payment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.checkout.PaymentResultData
import app.component.AppComponentHolder
import com.redmadrobot.evnovel.model.network.NWWalletPayment
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.model.app_logic.order.Table
import com.redmadrobot.plazius.model.converter.OrderPaymentResultConverter
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import com.redmadrobot.plazius.network.request.PayForOrderRequest
import io.reactivex.Single
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import paymentresult.PaymentResultParams
import stubserver.StubState

/**
 * E13: after the bill of 920 cents is paid by card (billing switched on by the test) the result
 * screen says so and lists the card's part.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentResultActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a bill paid by card shows as paid with the card's part on the result screen`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        val state = server.server.state
        synchronized(state) {
            state.billing.payments = true
            state.users[userId]!!.card = StubState.Card("card-test", "•••• 4242", "visa")
        }
        val visit = server.api.createVisit(CreateVisitRequest(userId, "org-kettle-1", "3", TableNumberSource.TABLE)).blockingGet().data!!
        val orderId = server.api.getActiveOrder(visit.visitId!!, userId).blockingGet().data!!.order!!.orderId!!
        server.api.payForOrder(PayForOrderRequest(userId, orderId, listOf(NWWalletPayment(code = PaymentTypeCode.EVNOVEL_CARD, sum = 920)), emptyList(), "pay-1")).blockingGet()
        val elements = awaitOnMain(AppComponentHolder.instance.getOrder().orderPaymentUseCase().getOrderElements(Table(orderId)))
        val result = OrderPaymentResultConverter.fromNetwork(server.api.getPaymentResult(orderId, userId).blockingGet())
        val params = PaymentResultParams(PaymentResultData(elements.paymentData, 0, null, result), true)

        val screen = Robolectric.buildActivity(PaymentResultActivity::class.java, PaymentResultActivity.getIntent(App.instance, params)).setup().get()
        val texts = mutableListOf<String>()
        val deadline = System.currentTimeMillis() + 15_000
        while (texts.none { it == "•••• 4242" } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
            texts.clear()
            collect(screen.window.decorView, texts)
        }
        assertTrue(texts.toString(), "The order is paid." in texts)
        val card = texts.indexOf("•••• 4242")
        assertTrue(texts.toString(), texts.getOrNull(card + 1).orEmpty().matches(Regex("9[.,]20 €")))
    }

    private fun collect(v: View, into: MutableList<String>) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotBlank()) into += v.text.toString()
        if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it), into) }
    }

    /** Waits for [single], idling the main looper its result is delivered on. */
    private fun <T : Any> awaitOnMain(single: Single<T>): T {
        var result: T? = null
        var error: Throwable? = null
        single.subscribe({ result = it }, { error = it })
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        error?.let { throw it }
        return result!!
    }
}
