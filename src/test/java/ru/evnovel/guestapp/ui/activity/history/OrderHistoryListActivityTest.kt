package ru.evnovel.guestapp.ui.activity.history

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R
import stubserver.StubState

@RunWith(RobolectricTestRunner::class)
class OrderHistoryListActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the history from the profile tab pages through the guest's orders and opens a paid bill's receipt`() {
        val userId = AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        // a bill paid at table 3 of Copper Kettle Centre (2 cappuccinos and a croissant, 1,20 in
        // bonuses), newest in the history; twenty older visits push the seeded Olive Yard one to
        // the second page
        server.api.createVisit(CreateVisitRequest(userId, "org-kettle-1", "3", TableNumberSource.TABLE)).blockingGet()
        val state = server.server.state
        synchronized(state) {
            val order = state.orders.values.single { it.organizationId == "org-kettle-1" && it.table == "3" }
            order.paidSum = order.fullSum
            order.bonusSpent = 120
            order.status = "closed"
            val history = state.users.getValue(userId).history
            history += StubState.HistoryEntry("moneyCardPayment", "2026-12-10 20:00:00", "org-kettle-1", order.fullSum - 120, order.number, order.id)
            (1..20).forEach { history += StubState.HistoryEntry("moneyCardPayment", "2026-11-%02d 12:00:00".format(it + 2), "org-ember-1", 100 * it, null) }
        }

        val tab = ScreenTexts.mainTab(R.id.tab_profile)
        ScreenTexts.awaitShown({ tab }, "Anna")
        tab.findViewById<View>(R.id.tv_my_card).performClick()
        val history = open(AppSession.nextStartedActivity()!!)
        val texts = ScreenTexts.awaitShown({ history.window.decorView }, "Paid by card: 8 ₽")
        assertEquals(texts.toString(), "Copper Kettle Centre", texts[texts.indexOf("Paid by card: 8 ₽") - 1])

        // scrolling to the end loads the next page, down to the oldest visit
        val list = history.findViewById<RecyclerView>(R.id.historyList)
        assertTrue(Await.onMain {
            list.scrollBy(0, 2_000)
            "Olive Yard" in ScreenTexts.of(history.window.decorView)
        })

        list.scrollToPosition(0)
        Await.onMain { "Paid by card: 8 ₽" in ScreenTexts.of(history.window.decorView) }
        clickable(findText(history.window.decorView, "Paid by card: 8 ₽")!!).performClick()
        val receipt = open(AppSession.nextStartedActivity()!!)
        val lines = ScreenTexts.awaitShown({ receipt.window.decorView }, "Croissant")
        assertTrue(lines.toString(), lines.containsAll(listOf("Cappuccino", "Croissant", "9,20 ₽", "Back to profile")))
        // the bill was paid in full: its paid part is the full sum, with no discount struck through
        val items = receipt.findViewById<RecyclerView>(R.id.orderItems)
        items.scrollToPosition(items.adapter!!.itemCount - 1)
        Await.onMain { receipt.findViewById<View>(R.id.item_activity_history_detail_check_total) != null }
        val total = receipt.findViewById<TextView>(R.id.item_activity_history_detail_check_total)
        assertEquals("9,20 ₽", total.text.toString())
        // labelled "Paid" beside it, on its row
        val paid = ScreenTexts.shownAt(receipt.window.decorView, "Paid")
        val sum = ScreenTexts.inWindow(total)
        assertTrue("$paid, sum at $sum", paid.right <= sum.left && sum.top in paid.top until paid.bottom)
        assertTrue(lines.toString(), "0 ₽" !in ScreenTexts.of(receipt.window.decorView) && receipt.findViewById<View>(R.id.item_activity_history_detail_check_discount_value).visibility != View.VISIBLE)
    }

    /** The screen [intent] names, started as Android starts it. */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun clickable(view: View): View = if (view.isClickable) view else clickable(view.parent as View)

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
