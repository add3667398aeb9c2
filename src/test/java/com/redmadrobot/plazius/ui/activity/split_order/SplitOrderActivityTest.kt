/*
 * Drives the split-bill flow against the test server. Each test checks a guest in at Olive Yard's
 * table 11 through the API and takes the table's active order. It then opens a screen for that
 * order: SplitOrderActivity through splitScreen, or OrderWaitingActivity for a table whose split
 * another guest has already started. Server state is read and changed under synchronized on the
 * shared state object while the app polls it, which is how the tests close a split or hold a part
 * from the cash-desk side. Screens that open further screens are followed with
 * AppSession.nextStartedActivity, one intent per hop.
 */
package com.redmadrobot.plazius.ui.activity.split_order

import android.content.Intent
import android.os.Looper
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.BillScreen
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.order.OrderUpdatingActivity
import ru.evnovel.guestapp.ui.activity.order.OrderWaitingActivity
import splitorder.SplitOrderParams
import java.time.Duration

/**
 * E14/E15: the guest splits the table's bill at a place that offers it: the screen lists one item
 * per portion with its price, a tapped portion becomes the guest's (at the server too), the
 * invitation shared names the place and carries the app's own split link once, and paying one's
 * part opens the bill of the part with the dish taken and its sum. A guest who checks in at a
 * table whose bill is split is taken to the split. A split closed at the cash desk says so; a part
 * the cash desk holds is refused with the error, and Retry asks for the part again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class SplitOrderActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the split of a table's bill lists its portions, takes one for the guest, shares the app's invite link and pays the part`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        val (orderId, screen) = splitScreen(userId)

        // The wait lasts up to 15 seconds for Lemonade, the last portion in the server's split.
        val texts = ScreenTexts.awaitShown({ screen.window.decorView }, "Lemonade", 15_000)
        val split = synchronized(server.server.state) { server.server.state.order(orderId).split }
        // The server's split holds Lemonade twice, one item per portion, while the screen's text
        // list only needs to contain each name, since containsAll ignores repeats.
        assertEquals(listOf("Pizza Margherita", "Spaghetti carbonara", "Lemonade", "Lemonade"), split?.items?.map { it.name })
        assertTrue(texts.toString(), texts.containsAll(listOf("Pizza Margherita", "Spaghetti carbonara", "Lemonade")))

        // The match is the exact text of a TextView, and the click goes to its nearest clickable
        // ancestor, which is usually the row.
        clickItem(screen.window.decorView, "Pizza Margherita")
        val mine = ScreenTexts.awaitShown({ screen.window.decorView }, "Your dishes: 1", 10_000)
        assertTrue(mine.toString(), mine.any { "Your dishes: 1" in it })
        // Pizza Margherita is the first split item, so the tap must have assigned that item to
        // this user on the server.
        assertEquals(userId, synchronized(server.server.state) { server.server.state.order(orderId).split!!.items.first().userId })

        clickItem(screen.window.decorView, "Invite a friend")
        // Sharing goes through a chooser, so the started intent wraps the send intent under
        // EXTRA_INTENT.
        val invite = AppSession.nextStartedActivity()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val token = synchronized(server.server.state) { server.server.state.order(orderId).split!!.inviteToken }
        // The shared text is one line naming the place, then the app's split link carrying the
        // server's invite token and the place id, with no other link added.
        assertEquals("Join my bill at Olive Yard\nguestapp://split?inviteToken=$token&organizationId=org-olive-1", invite.getStringExtra(Intent.EXTRA_TEXT))

        // The split-off button pays for the guest's part and opens the waiting screen for its
        // sub-order.
        screen.findViewById<android.view.View>(R.id.split_order_expanded_split_off_button).performClick()
        val waiting = AppSession.nextStartedActivity()!!
        assertEquals(SubOrderWaitingActivity::class.java.name, waiting.component?.className)
        ScreenTexts.open(waiting)
        // Once the part is ready, the waiting screen starts the bill, so its intent gets up to 15
        // seconds to appear.
        val bill = ScreenTexts.open(AppSession.nextStartedActivity(15_000)!!)
        // 7,90 ₽ is the price of the pizza, the only dish the guest took, so the part's total
        // equals it.
        val total = ScreenTexts.awaitShown({ bill.window.decorView }, "7,90 ₽")
        assertTrue(total.toString(), "Total" in total && "7,90 ₽" in total)
        assertEquals(listOf("Pizza Margherita", "7,90 ₽"), BillScreen.dishes(bill, "Pizza Margherita").filter { it.isNotEmpty() })
        // The inner lookup maps the user id to the sub-order id in the split, and the outer one
        // reads that sub-order from server state.
        val subOrder = synchronized(server.server.state) { server.server.state.order(server.server.state.order(orderId).split!!.subOrders.getValue(userId)) }
        assertEquals(listOf("Pizza Margherita"), subOrder.lines.map { it.name })
    }

    @Test
    fun `a guest checking in at a table whose bill is split is taken to the split`() {
        // A second guest checks in and starts the split through the API alone, so the split
        // already exists before the tested guest signs in.
        val other = server.signIn("+79990001122").userId!!
        val visit = server.api.createVisit(CreateVisitRequest(other, "org-olive-1", "11", TableNumberSource.TABLE)).blockingGet().data!!
        val orderId = server.api.getActiveOrder(visit.visitId!!, other).blockingGet().data!!.order!!.orderId!!
        server.api.startSplitOrder(SplitOrderRequest(other, orderId)).blockingGet()
        // Signing in after those API calls makes this phone number the session user for the
        // screens that follow.
        AppSession.signedIn(server, "+79990000001")
        val place = OrganizationInfoConverter.fromNetwork(server.api.getOrganizationInfoShort("org-olive-1").blockingGet())
        val params = OrderWaitingParams(TableNumber("11", TableNumberSource.TABLE), true, place.toCheckInPlaceInfo())
        Robolectric.buildActivity(OrderWaitingActivity::class.java, OrderWaitingActivity.getIntent(App.instance, params)).setup()

        // Order waiting at a table whose bill is split must lead straight to SplitOrderActivity.
        val next = AppSession.nextStartedActivity()!!
        assertEquals(SplitOrderActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(SplitOrderActivity::class.java, next).setup().get()
        val texts = ScreenTexts.awaitShown({ screen.window.decorView }, "Pizza Margherita", 15_000)
        assertTrue(texts.toString(), "Pizza Margherita" in texts)
    }

    @Test
    fun `a split closed at the cash desk while the guest is on it says so, and Close ends the screen`() {
        val (orderId, screen) = splitScreen(AppSession.signedIn(server, "+79990000001"))
        ScreenTexts.awaitShown({ screen.window.decorView }, "Lemonade", 15_000)
        // The app learns of the closed split only through its polling, hence the 15 second wait
        // for the dialog below.
        synchronized(server.server.state) { server.server.state.order(orderId).split!!.completed = true } // as the cash desk closes it

        // The dialog is found by its fragment tag.
        val dialog = ScreenTexts.dialog(screen, "SplitOrderClosedDialog", 15_000)
        // The dialog shows exactly three texts, in order: the title and message string resources,
        // then the Close button.
        assertEquals(listOf(screen.getString(R.string.split_order_closed_title), screen.getString(R.string.split_order_closed_message), "Close"), ScreenTexts.of(dialog))
        ScreenTexts.tap(dialog, "Close")
        // Tapping Close finishes the screen at once, with no further request to wait for.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun `a part the cash desk holds is refused with the error and Retry, no id, and Retry asks for the part again`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        val (orderId, screen) = splitScreen(userId)
        ScreenTexts.awaitShown({ screen.window.decorView }, "Pizza Margherita", 15_000)
        ScreenTexts.tap(screen.window.decorView, "Pizza Margherita")
        ScreenTexts.awaitShown({ screen.window.decorView }, "Your dishes: 1", 10_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the app takes one tap per half second
        screen.findViewById<android.view.View>(R.id.split_order_expanded_split_off_button).performClick()
        val waiting = AppSession.nextStartedActivity()!!
        // The status is set to ordering in the same lock that reads the sub-order id, before the
        // waiting screen opens, so the app's first status check already finds the part held.
        val subOrderId = synchronized(server.server.state) {
            server.server.state.order(orderId).split!!.subOrders.getValue(userId).also { server.server.state.order(it).status = "ordering" }
        }

        val held = ScreenTexts.open(waiting) as SubOrderWaitingActivity
        val dialog = ScreenTexts.dialog(held, "SubOrderErrorDialog", 45_000) // the app asks for the part's status for about 30 s
        val texts = ScreenTexts.of(dialog)
        assertEquals(texts.toString(), listOf("Error", "Retry"), listOf(texts.first(), texts.last()))
        // There must be exactly three texts, the middle one a non-blank message, and none may show
        // the sub-order id.
        assertTrue(texts.toString(), texts.size == 3 && texts[1].isNotBlank() && texts.none { subOrderId in it })
        ScreenTexts.tap(dialog, "Retry")
        val again = AppSession.nextStartedActivity()!!
        assertEquals(OrderUpdatingActivity::class.java.name, again.component?.className)
        // The retry intent's extras are searched by type rather than by key, and exactly one
        // OrderUpdatingParams must carry the held sub-order's id.
        assertEquals(subOrderId, again.extras!!.keySet().map { again.extras!!.get(it) }.filterIsInstance<OrderUpdatingParams>().single().orderId)
    }

    /** The split screen of Olive Yard's table 11, where [userId] checks in; the table's order id and the screen. */
    private fun splitScreen(userId: String): Pair<String, SplitOrderActivity> {
        // The check-in is made through the API as a table visit, so the screen starts with an
        // order that already exists on the server.
        val visit = server.api.createVisit(CreateVisitRequest(userId, "org-olive-1", "11", TableNumberSource.TABLE)).blockingGet().data!!
        val orderId = server.api.getActiveOrder(visit.visitId!!, userId).blockingGet().data!!.order!!.orderId!!
        val place = OrganizationInfoConverter.fromNetwork(server.api.getOrganizationInfoShort("org-olive-1").blockingGet())
        // The params carry the order, the visit, a table check-in type and the place converted
        // from the server's short info, and the remaining values are left false and null.
        val params = SplitOrderParams(orderId, visit.visitId, CheckInType.TABLE, false, null, place.toCheckInPlaceInfo())
        return orderId to Robolectric.buildActivity(SplitOrderActivity::class.java, SplitOrderActivity.newIntent(App.instance, params)).setup().get()
    }

    /** Clicks the list item or button that shows [text]. */
    private fun clickItem(root: android.view.View, text: String): Boolean {
        // Only an exact match of the whole text counts; a TextView that merely contains the text
        // does not.
        if (root is android.widget.TextView && root.text.toString() == text) {
            var view: android.view.View = root
            // The walk climbs from the text view to the first clickable ancestor and stops at the
            // top of the tree when none is clickable, in which case performClick may return false.
            while (!view.isClickable && view.parent is android.view.View) view = view.parent as android.view.View
            return view.performClick()
        }
        // Otherwise the children are searched depth-first and the search stops at the first click
        // that returns true; a view that is neither a match nor a group yields false.
        return root is android.view.ViewGroup && (0 until root.childCount).any { clickItem(root.getChildAt(it), text) }
    }
}
