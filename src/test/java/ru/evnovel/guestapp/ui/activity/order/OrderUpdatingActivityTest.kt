package ru.evnovel.guestapp.ui.activity.order

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.evnovel.client.R
import stubserver.StubState

/**
 * The order screen of a guest checked in at a table: it shows the table's bill and keeps asking
 * the stub server for it, so dishes the waiter adds appear on their own; its button takes the
 * guest's message to the waiter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class OrderUpdatingActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `dishes the waiter adds to the table's order appear on the order screen`() {
        val (_, order, activity) = orderScreen()
        val list = activity.findViewById<RecyclerView>(R.id.order_content_items_list)
        // Header and border, Cappuccino and Croissant, border and total.
        assertEquals(6, awaitItemCount(list, 6))
        // on a phone's window the dishes and the waiter's button lie within it, each with a height
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        listOf("Cappuccino", "Croissant", "Message to the waiter").forEach { ScreenTexts.shownAt(activity.window.decorView, it) }

        synchronized(server.server.state) {
            server.server.state.order(order).lines += StubState.OrderLine(99, "m-espresso", "Espresso", 180, 1)
        }
        assertEquals(7, awaitItemCount(list, 7))
    }

    @Test
    fun `the order screen's button sends the guest's message to the waiter of the table`() {
        val (userId, order, activity) = orderScreen()
        ScreenTexts.tap(activity.window.decorView, "Message to the waiter")
        val message = ScreenTexts.open(AppSession.nextStartedActivity()!!)
        message.findViewById<EditText>(R.id.activity_write_message_to_waiter_text_input).setText("Two more napkins, please")
        ScreenTexts.tap(message.window.decorView, "Send")
        assertTrue(Await.onMain { message.isFinishing })
        val call = server.server.state.waiterCalls.single()
        assertEquals(listOf(userId, order, "3", "Two more napkins, please"), listOf(call["userId"], call["orderId"], call["table"], call["comment"]))
    }

    /** The guest checked in at table 3 of Copper Kettle Centre, on the order screen: the user, the order, the screen. */
    private fun orderScreen(): Triple<String, String, Activity> {
        val userId = AppSession.signedIn(server)
        val visit = server.api.createVisit(CreateVisitRequest(userId, "org-kettle-1", "3", TableNumberSource.TABLE)).blockingGet().data!!
        val order = server.server.state.visits.getValue(visit.visitId!!).orderId
        val place = OrganizationInfoConverter.fromNetwork(server.api.getOrganizationInfo("org-kettle-1", userId).blockingGet()).toCheckInPlaceInfo()
        return Triple(userId, order, ScreenTexts.open(OrderUpdatingActivity.getIntent(App.instance, OrderUpdatingParams(order, visit.visitId, true, false, place))))
    }

    private fun awaitItemCount(list: RecyclerView, expected: Int): Int {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && list.adapter?.itemCount != expected) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return list.adapter?.itemCount ?: 0
    }
}
