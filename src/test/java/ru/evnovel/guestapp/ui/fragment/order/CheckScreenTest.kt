/*
 * Each test signs a guest in on the stub server and first edits that server's state under its
 * lock, for example a bound card or a paid sum. It then opens a table's bill through BillScreen.
 * The bill's views are driven by clicks, touches and text, with waits on the main looper until
 * texts and the pay button settle. Results from the card binding screen are fed back through
 * Robolectric shadows instead of running that screen; only the promo code entry screen is built
 * and used.
 */
package ru.evnovel.guestapp.ui.fragment.order

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.BillScreen
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.activity.payment_method.BindCardActivity
import com.redmadrobot.plazius.ui.view.BlurrableLayout
import com.redmadrobot.plazius.ui.view.check.TipsPickerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.promocode.EnterPromocodeActivity
import stubserver.StubState

/**
 * E9: the bill of a table shows the place, the bonuses the guest may spend there and the tips the
 * place offers to its waiter; both change the sum to pay. A bill paid down shows its full sum
 * crossed out. A card bound from the bill shows on it. Its promo code card opens the code entry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class CheckScreenTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the bill offers the guest's bonuses and the place's tips, and both change the sum to pay`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        // With a card already bound, the order button reads "Confirm and pay". Without one, as in
        // the card test below, the bill shows "Add a card".
        synchronized(server.server.state) { server.server.state.users[userId]!!.card = StubState.Card("card-test", "•••• 4242", "visa") }
        val (_, bill) = BillScreen.open(server, userId, "org-olive-1", "11")
        val texts = ScreenTexts.awaitShown({ bill.window.decorView }, "Marco")
        // The unpaid bill comes to 22,50 ₽, and 1,20 ₽ is what the bonus row tapped below takes
        // off.
        assertTrue(texts.toString(), texts.containsAll(listOf("Olive Yard", "5%", "10%", "15%", "Marco", "1,20 ₽", "Confirm and pay 22,50 ₽")))
        // Any visibility but VISIBLE passes, so the button may be either gone or invisible.
        assertTrue(bill.findViewById<View>(R.id.layout_check_button_google_pay).visibility != View.VISIBLE)
        // on a phone's window the place, the waiter's tips and the pay button lie within it, each with a height
        listOf("Olive Yard", "Marco", "10%", "Confirm and pay 22,50 ₽").forEach { ScreenTexts.shownAt(bill.window.decorView, it) }

        // Tapping the second bonus row takes the bonus off the sum: 22,50 − 1,20 = 21,30.
        bill.findViewById<RecyclerView>(R.id.check_bonuses_group_list).getChildAt(1).performClick()
        assertEquals("Confirm and pay 21,30 ₽", awaitPayButton(bill, "21,30"))
        // The tip is counted on the full bill, not on the reduced sum. So the result is 21,30 +
        // 2,25 (10% of 22,50) = 23,55.
        bill.findViewById<TipsPickerView>(R.id.layout_check_tips_picker).tipsTextViewsArray.first { it.text == "10%" }.performClick()
        assertEquals("Confirm and pay 23,55 ₽", awaitPayButton(bill, "23,55"))
    }

    @Test
    fun `a bill paid down below ten shows its full sum crossed out`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        val state = server.server.state
        synchronized(state) {
            state.users[userId]!!.card = StubState.Card("card-test", "•••• 4242", "visa")
            // paidSum is in hundredths, so 1300 is 13,00 ₽. That leaves 22,50 − 13,00 = 9,50 to
            // pay, which is below ten.
            state.orderAtTable(state.place("org-olive-1"), "11").paidSum = 1300
        }
        val (_, bill) = BillScreen.open(server, userId, "org-olive-1", "11")
        assertEquals("Confirm and pay 9,50 ₽", awaitPayButton(bill, "9,50"))
        // Once part of the bill is paid, this view shows the full, unreduced sum.
        val crossed = bill.findViewById<TextView>(R.id.check_sum_pre_overall_without_differ)
        assertTrue(crossed.isShown)
        assertEquals("22,50 ₽", crossed.text.toString())
    }

    @Test
    fun `a card bound from the bill shows on the bill`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        val (_, bill) = BillScreen.open(server, userId, "org-kettle-1", "3")
        ScreenTexts.awaitShown({ bill.window.decorView }, "Add a card")

        // Without a bound card, the order button starts card binding instead of paying.
        bill.findViewById<View>(R.id.layout_check_button_order).performClick()
        val binding = AppSession.nextStartedActivity()!!
        assertEquals(BindCardActivity::class.java.name, binding.component?.className)
        // The card is written straight into the server state before the result is delivered. The
        // binding screen itself is never built.
        synchronized(server.server.state) { server.server.state.users[userId]!!.card = StubState.Card("card-test", "•••• 4242", "visa") }
        // receiveResult hands the bill the binding screen's RESULT_OK directly, as if that screen
        // had finished.
        shadowOf(bill).receiveResult(binding, Activity.RESULT_OK, null)

        // the card shows, and then the pay button follows it (a moment later)
        Await.onMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); ScreenTexts.of(bill.window.decorView).let { "•••• 4242" in it && "Add a card" !in it } }
        val texts = ScreenTexts.of(bill.window.decorView)
        assertTrue(texts.toString(), "•••• 4242" in texts && "Add a card" !in texts)
    }

    @Test
    fun `with payment available the guest can open the payment-type block and choose how to pay`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        synchronized(server.server.state) { server.server.state.users[userId]!!.card = StubState.Card("card-test", "•••• 4242", "visa") }
        val (_, bill) = BillScreen.open(server, userId, "org-olive-1", "11")
        ScreenTexts.awaitShown({ bill.window.decorView }, "•••• 4242")
        assertFalse(bill.findViewById<BlurrableLayout>(R.id.layout_check_payment_type).isBlurred)

        // the guest scrolls to the block and taps it with a finger
        val block = bill.findViewById<View>(R.id.layout_check_payment_type_container)
        // Scrolls the whole block into view, then idles the looper so the block's final position
        // is known before the touch point is read.
        block.requestRectangleOnScreen(Rect(0, 0, block.width, block.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        val at = ScreenTexts.inWindow(block)
        // A down followed by an up at the block's centre, in window coordinates, goes through the
        // activity's touch dispatch like a finger tap. performClick would bypass that path.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            bill.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, it, at.exactCenterX(), at.exactCenterY(), 0))
        }
        // Each poll advances the main looper by 50 ms until some dialog is showing. The sheet read
        // below is the latest dialog shown.
        Await.onMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ScreenTexts.of(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(sheet.toString(), sheet.containsAll(listOf("Bank card •••• 4242", "New bank card", "Cash")))
    }

    @Test
    fun `the promo code card opens the code entry, where the place's code is activated`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        val (_, bill) = BillScreen.open(server, userId, "org-ember-1", "2")
        ScreenTexts.awaitShown({ bill.window.decorView }, "Enter a promo code")
        ScreenTexts.tap(bill.window.decorView, "Enter a promo code")
        // Advancing a full second lets any delayed start of the entry screen run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val entry = AppSession.nextStartedActivity()!!
        assertEquals(EnterPromocodeActivity::class.java.name, entry.component?.className)

        val code = ScreenTexts.open(entry)
        // The assertion below shows GRILL is tied to campaign camp-grill in the stub state.
        // Activating it must add that campaign to the guest's activated campaigns.
        code.findViewById<EditText>(R.id.enter_promocode_input).setText("GRILL")
        ScreenTexts.tap(code.window.decorView, "Activate")
        // Activation finishes the entry screen, and its result must be RESULT_OK.
        Await.onMain { code.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(code).resultCode)
        assertTrue("camp-grill" in server.server.state.users[userId]!!.activatedCampaigns)
    }

    /** The pay button's text once it names [sum] (the bill sets it a moment after a change). */
    private fun awaitPayButton(bill: Activity, sum: String): String {
        val button = bill.findViewById<TextView>(R.id.layout_check_button_order)
        // The bill sets the button text a moment after a change. So each poll advances the looper
        // by 50 ms and checks only that the sum appears in the text.
        Await.onMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); sum in button.text }
        return button.text.toString()
    }
}
