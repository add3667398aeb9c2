/*
 * Runs the bill payment end to end against the stub server. It switches on payments and a saved
 * card in the stub's state, then opens the bill through BillScreen. It picks the bonuses and the
 * 10% tip, confirms the card dialog and follows the started intent to the result screen. The
 * result screen's amounts, the order's status and the guest's history are then read back, and the
 * review labels are checked for a laid-out, non-overlapping layout. Stub state is read and written
 * only inside blocks synchronized on the state object.
 */
package ru.evnovel.guestapp.ui.activity.payment

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.BillScreen
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.view.check.TipsPickerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.evnovel.client.R
import stubserver.StubState

/**
 * E13: the guest pays the bill of 920 cents with their 350 bonuses and the rest by card, with 10 % tips,
 * from the bill's pay button (billing switched on by the test); the result screen says the order is paid
 * and lists the card's part, the bonuses' part and the tips, which the guest's history holds together as
 * the sum charged.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class PaymentResultActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a bill paid with bonuses and by card with tips from its pay button shows as paid with each part and the tips`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        val state = server.server.state
        synchronized(state) {
            state.billing.payments = true
            state.users[userId]!!.card = StubState.Card("card-test", "•••• 4242", "visa")
        }
        val (orderId, bill) = BillScreen.open(server, userId, "org-kettle-1", "3")
        ScreenTexts.awaitShown({ bill.window.decorView }, "•••• 4242")
        // Clicks the second row of the bonuses list to spend bonuses. Every amount asserted below
        // rests on this taking 350 off the bill.
        bill.findViewById<RecyclerView>(R.id.check_bonuses_group_list).getChildAt(1).performClick()
        bill.findViewById<TipsPickerView>(R.id.layout_check_tips_picker).tipsTextViewsArray.first { it.text == "10%" }.performClick()
        val button = bill.findViewById<TextView>(R.id.layout_check_button_order)
        // The condition advances the main looper by 50 ms on each check until the button's total
        // settles. The card part is 920 − 350 = 570, plus tips of 92 (10 % of 920), which shows as
        // 6,62.
        Await.onMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); "6,62" in button.text }

        bill.findViewById<View>(R.id.layout_check_button_order).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // Until the confirmation dialog exists, the bill's own window is searched instead.
        ScreenTexts.awaitShown({ ShadowDialog.getLatestDialog()?.window?.decorView ?: bill.window.decorView }, "by card?")
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Pay")
        val next = AppSession.nextStartedActivity(15_000)!!
        assertEquals(PaymentResultActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(PaymentResultActivity::class.java, next).setup().get()

        val texts = ScreenTexts.awaitShown({ screen.window.decorView }, "•••• 4242", 15_000)
        assertTrue(texts.toString(), "The order is paid." in texts)
        // Each amount is the text that follows its label in the order ScreenTexts returns them.
        // The card's part is 920 − 350 = 570, shown as 5,70 ₽.
        assertEquals(texts.toString(), "5,70 ₽", texts.getOrNull(texts.indexOf("•••• 4242") + 1))
        assertEquals(texts.toString(), "3,50 ₽", texts.getOrNull(texts.indexOf("Paid with bonuses") + 1))
        assertEquals(texts.toString(), "0,92 ₽", texts.getOrNull(texts.indexOf("Tips") + 1))
        assertEquals("paid", synchronized(state) { state.order(orderId).status })
        // The history keeps the whole sum charged: 570 by card + 350 in bonuses + 92 tips = 1012.
        assertEquals(1012, synchronized(state) { state.users[userId]!!.history.last().sum })

        // on a phone's window the result lies within it, and the review's eight labels lie apart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        listOf("The order is paid.", "Tips", "•••• 4242").forEach { ScreenTexts.shownAt(screen.window.decorView, it) }
        val labels = listOf(R.id.review_mark_music, R.id.review_mark_food, R.id.review_mark_bar, R.id.review_mark_service,
            R.id.review_mark_interior, R.id.review_mark_ambiance, R.id.review_mark_waiting_time, R.id.review_mark_cleanness)
            .map { id -> ScreenTexts.inWindow(screen.findViewById(id)) }
        // Compares each label with every later one, 28 pairs for eight labels, and fails on any
        // intersection.
        assertTrue(labels.toString(), labels.all { it.height() > 0 } &&
            labels.indices.all { i -> (i + 1 until labels.size).none { Rect.intersects(labels[i], labels[it]) } })
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text matches exactly, not
     * only the first match.
     */
    private fun clickText(root: View, text: String) {
        if (root is TextView && root.text.toString() == text) root.performClick()
        else if (root is android.view.ViewGroup) (0 until root.childCount).forEach { clickText(root.getChildAt(it), text) }
    }
}
