package ru.evnovel.guestapp.ui.activity.order

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R
import stubserver.StubState

/**
 * The order screen of a guest checked in at a table: it shows the table's bill and keeps asking
 * the stub server for it, so dishes the waiter adds appear on their own.
 */
@RunWith(RobolectricTestRunner::class)
class OrderUpdatingActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `dishes the waiter adds to the table's order appear on the order screen`() {
        val userId = AppSession.signedIn(server)
        val visit = server.api.createVisit(CreateVisitRequest(userId, "org-kettle-1", "3", TableNumberSource.TABLE)).blockingGet().data!!
        val order = server.server.state.visits.getValue(visit.visitId!!).orderId
        val place = OrganizationInfoConverter.fromNetwork(server.api.getOrganizationInfo("org-kettle-1", userId).blockingGet()).toCheckInPlaceInfo()
        val params = OrderUpdatingParams(order, visit.visitId, true, false, place)

        val activity = Robolectric.buildActivity(OrderUpdatingActivity::class.java, OrderUpdatingActivity.getIntent(App.instance, params)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.order_content_items_list)
        // Header and border, Cappuccino and Croissant, border and total.
        assertEquals(6, awaitItemCount(list, 6))

        synchronized(server.server.state) {
            server.server.state.order(order).lines += StubState.OrderLine(99, "m-espresso", "Espresso", 180, 1)
        }
        assertEquals(7, awaitItemCount(list, 7))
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
