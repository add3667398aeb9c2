package com.redmadrobot.plazius.ui.activity.split_order

import android.content.Intent
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.BillScreen
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import com.redmadrobot.plazius.network.request.split_order.SplitOrderRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.order.OrderWaitingActivity
import splitorder.SplitOrderParams

/**
 * E14/E15: the guest splits the table's bill at a place that offers it: the screen lists one item
 * per portion with its price, a tapped portion becomes the guest's (at the server too), the
 * invitation shared names the place and carries the app's own split link once, and paying one's
 * part opens the bill of the part with the dish taken and its sum. A guest who checks in at a
 * table whose bill is split is taken to the split.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class SplitOrderActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the split of a table's bill lists its portions, takes one for the guest, shares the app's invite link and pays the part`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        val visit = server.api.createVisit(CreateVisitRequest(userId, "org-olive-1", "11", TableNumberSource.TABLE)).blockingGet().data!!
        val orderId = server.api.getActiveOrder(visit.visitId!!, userId).blockingGet().data!!.order!!.orderId!!
        val place = OrganizationInfoConverter.fromNetwork(server.api.getOrganizationInfoShort("org-olive-1").blockingGet())
        val params = SplitOrderParams(orderId, visit.visitId, CheckInType.TABLE, false, null, place.toCheckInPlaceInfo())
        val screen = Robolectric.buildActivity(SplitOrderActivity::class.java, SplitOrderActivity.newIntent(App.instance, params)).setup().get()

        val texts = ScreenTexts.awaitShown({ screen.window.decorView }, "Lemonade", 15_000)
        val split = synchronized(server.server.state) { server.server.state.order(orderId).split }
        assertEquals(listOf("Pizza Margherita", "Spaghetti carbonara", "Lemonade", "Lemonade"), split?.items?.map { it.name })
        assertTrue(texts.toString(), texts.containsAll(listOf("Pizza Margherita", "Spaghetti carbonara", "Lemonade")))

        clickItem(screen.window.decorView, "Pizza Margherita")
        val mine = ScreenTexts.awaitShown({ screen.window.decorView }, "Your dishes: 1", 10_000)
        assertTrue(mine.toString(), mine.any { "Your dishes: 1" in it })
        assertEquals(userId, synchronized(server.server.state) { server.server.state.order(orderId).split!!.items.first().userId })

        clickItem(screen.window.decorView, "Invite a friend")
        val invite = AppSession.nextStartedActivity()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val token = synchronized(server.server.state) { server.server.state.order(orderId).split!!.inviteToken }
        assertEquals("Join my bill at Olive Yard\nguestapp://split?inviteToken=$token&organizationId=org-olive-1", invite.getStringExtra(Intent.EXTRA_TEXT))

        screen.findViewById<android.view.View>(R.id.split_order_expanded_split_off_button).performClick()
        val waiting = AppSession.nextStartedActivity()!!
        assertEquals(SubOrderWaitingActivity::class.java.name, waiting.component?.className)
        ScreenTexts.open(waiting)
        val bill = ScreenTexts.open(AppSession.nextStartedActivity(15_000)!!)
        val total = ScreenTexts.awaitShown({ bill.window.decorView }, "7,90 ₽")
        assertTrue(total.toString(), "Total" in total && "7,90 ₽" in total)
        assertEquals(listOf("Pizza Margherita", "7,90 ₽"), BillScreen.dishes(bill, "Pizza Margherita").filter { it.isNotEmpty() })
        val subOrder = synchronized(server.server.state) { server.server.state.order(server.server.state.order(orderId).split!!.subOrders.getValue(userId)) }
        assertEquals(listOf("Pizza Margherita"), subOrder.lines.map { it.name })
    }

    @Test
    fun `a guest checking in at a table whose bill is split is taken to the split`() {
        val other = server.signIn("+79990001122").userId!!
        val visit = server.api.createVisit(CreateVisitRequest(other, "org-olive-1", "11", TableNumberSource.TABLE)).blockingGet().data!!
        val orderId = server.api.getActiveOrder(visit.visitId!!, other).blockingGet().data!!.order!!.orderId!!
        server.api.startSplitOrder(SplitOrderRequest(other, orderId)).blockingGet()
        AppSession.signedIn(server, "+79990000001")
        val place = OrganizationInfoConverter.fromNetwork(server.api.getOrganizationInfoShort("org-olive-1").blockingGet())
        val params = OrderWaitingParams(TableNumber("11", TableNumberSource.TABLE), true, place.toCheckInPlaceInfo())
        Robolectric.buildActivity(OrderWaitingActivity::class.java, OrderWaitingActivity.getIntent(App.instance, params)).setup()

        val next = AppSession.nextStartedActivity()!!
        assertEquals(SplitOrderActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(SplitOrderActivity::class.java, next).setup().get()
        val texts = ScreenTexts.awaitShown({ screen.window.decorView }, "Pizza Margherita", 15_000)
        assertTrue(texts.toString(), "Pizza Margherita" in texts)
    }

    /** Clicks the list item or button that shows [text]. */
    private fun clickItem(root: android.view.View, text: String): Boolean {
        if (root is android.widget.TextView && root.text.toString() == text) {
            var view: android.view.View = root
            while (!view.isClickable && view.parent is android.view.View) view = view.parent as android.view.View
            return view.performClick()
        }
        return root is android.view.ViewGroup && (0 until root.childCount).any { clickItem(root.getChildAt(it), text) }
    }
}
