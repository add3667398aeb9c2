package com.redmadrobot.plazius.ui.activity.split_order

import android.os.Looper
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import splitorder.SplitOrderParams

/** E14: the guest splits the table's bill; the split holds one item per portion of the bill. */
@RunWith(RobolectricTestRunner::class)
class SplitOrderActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `opening the split of a table's bill starts it at the server with the bill's portions`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        val visit = server.api.createVisit(CreateVisitRequest(userId, "org-kettle-1", "3", TableNumberSource.TABLE)).blockingGet().data!!
        val orderId = server.api.getActiveOrder(visit.visitId!!, userId).blockingGet().data!!.order!!.orderId!!
        val place = OrganizationInfoConverter.fromNetwork(server.api.getOrganizationInfoShort("org-kettle-1").blockingGet())
        val params = SplitOrderParams(orderId, visit.visitId, CheckInType.TABLE, false, null, place.toCheckInPlaceInfo())
        Robolectric.buildActivity(SplitOrderActivity::class.java, SplitOrderActivity.newIntent(App.instance, params)).setup()

        val deadline = System.currentTimeMillis() + 15_000
        while (synchronized(server.server.state) { server.server.state.order(orderId).split } == null &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val split = synchronized(server.server.state) { server.server.state.order(orderId).split }
        assertEquals(listOf("Cappuccino", "Cappuccino", "Croissant"), split?.items?.map { it.name })
    }
}
