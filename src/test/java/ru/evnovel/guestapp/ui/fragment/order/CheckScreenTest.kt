package ru.evnovel.guestapp.ui.fragment.order

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.component.AppComponentHolder
import app.validation.CheckParams
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.Table
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R

/**
 * E9 and E10: the bill of a table, opened as the table check-in opens it (CheckInFromElements),
 * shows the place and the sum to pay; Google Pay is never ready here, so its button stays hidden.
 */
@RunWith(RobolectricTestRunner::class)
class CheckScreenTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the bill of a table shows the place and its sum, without Google Pay when it is not ready`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        val visit = server.api.createVisit(CreateVisitRequest(userId, "org-kettle-1", "3", TableNumberSource.TABLE)).blockingGet().data!!
        val orderId = server.api.getActiveOrder(visit.visitId!!, userId).blockingGet().data!!.order!!.orderId!!
        val elements = awaitOnMain(AppComponentHolder.instance.getOrder().orderPaymentUseCase().getOrderElements(Table(orderId)))
        val params = CheckParams(true, true, OrderType.REGULAR, CheckInType.TABLE, "org-kettle-1", Table(orderId), elements)

        val screen = Robolectric.buildActivity(CheckActivity::class.java, CheckActivity.newIntent(App.instance, params)).setup().get()
        repeat(150) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(20) }

        assertEquals("Copper Kettle Centre", screen.findViewById<TextView>(R.id.organization_name).text.toString())
        val sum = screen.findViewById<TextView>(R.id.check_sum_overall).text.toString()
        assertTrue(sum, sum.matches(Regex("9[.,]20 €")))
        assertTrue(screen.findViewById<View>(R.id.layout_check_button_google_pay).visibility != View.VISIBLE)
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
