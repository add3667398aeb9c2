package com.redmadrobot.plazius.ui.activity.checkin

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.order.OrderUpdatingActivity
import ru.evnovel.guestapp.ui.activity.order.OrderWaitingActivity
import ru.evnovel.guestapp.ui.features.start.StartActivity

/**
 * Check-in at a table by its number: the place's check-in link opens the check-in screen, the
 * guest types the table number, and the waiting screen checks in at the stub server (a table the
 * place has not is refused in a dialog of its title, text and OK alone). On the way
 * to the bill the guest without an e-mail is asked for one: a slip is pointed out, a good address
 * is kept and the bill opens.
 */
@RunWith(RobolectricTestRunner::class)
class CheckInActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `typing a table number checks the guest in at that table and opens the table's order`() {
        val userId = AppSession.signedIn(server)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("guestapp://organization?organizationId=org-kettle-1"))
        Robolectric.buildActivity(StartActivity::class.java, link).setup()
        val checkIn = AppSession.nextStartedActivity()!!
        assertEquals(CheckInActivity::class.java.name, checkIn.component?.className)

        val activity = Robolectric.buildActivity(CheckInActivity::class.java, checkIn).setup().get()
        AppSession.nextStartedActivity(500)
        activity.findViewById<EditText>(R.id.check_in_table_input).setText("99")
        activity.findViewById<View>(R.id.check_in_table_button).performClick()
        val refused = Robolectric.buildActivity(OrderWaitingActivity::class.java, AppSession.nextStartedActivity()!!).setup().get()
        assertEquals(listOf("Could not check in", "There is no table 99 at Copper Kettle Centre", "OK"), ScreenTexts.of(ScreenTexts.dialog(refused, "OrderTableErrorDialog")))
        Thread.sleep(600) // the button takes one tap in half a second
        activity.findViewById<EditText>(R.id.check_in_table_input).setText("3")
        activity.findViewById<View>(R.id.check_in_table_button).performClick()
        val waiting = AppSession.nextStartedActivity()!!
        assertEquals(OrderWaitingActivity::class.java.name, waiting.component?.className)

        Robolectric.buildActivity(OrderWaitingActivity::class.java, waiting).setup()
        val orderIntent = AppSession.nextStartedActivity()!!
        assertEquals(OrderUpdatingActivity::class.java.name, orderIntent.component?.className)
        val visit = server.server.state.visits.values.single()
        assertEquals(listOf(userId, "org-kettle-1", "3"), listOf(visit.userId, visit.organizationId, visit.table))

        // Go to payment, confirmed: the guest has no e-mail, so the e-mail dialog asks for one
        val order = ScreenTexts.open(orderIntent) as FragmentActivity
        ScreenTexts.awaitShown({ order.window.decorView }, "Croissant")
        order.findViewById<View>(R.id.order_content_order_button_create).performClick()
        val confirm = ScreenTexts.dialog(order, "ConfirmSwitchToPaymentDialog") // its title, text and buttons in that order
        assertEquals(listOf("Go to payment?", "You will not be able to add dishes after you start the payment", "Cancel", "Go to payment"), ScreenTexts.of(confirm))
        ScreenTexts.tap(confirm, "Go to payment")
        val email = ScreenTexts.dialog(order, "AddEmailDialog")
        email.findViewById<EditText>(R.id.dialog_add_email_input).setText("kettle.guest@")
        ScreenTexts.tap(email, "Save")
        assertTrue(ScreenTexts.of(email).toString(), "Enter a valid email address" in ScreenTexts.of(email))
        // the field, its error line, Save and Cancel one under another
        val rows = listOf("kettle.guest@", "Enter a valid email address", "Save", "Cancel").map { ScreenTexts.shownAt(email, it) }
        assertTrue(rows.toString(), rows.zipWithNext().all { (above, below) -> above.bottom <= below.top })
        email.findViewById<EditText>(R.id.dialog_add_email_input).setText("kettle.guest@example.org")
        ScreenTexts.tap(email, "Save")
        assertEquals(CheckActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
        assertEquals("kettle.guest@example.org", server.server.state.users[userId]!!.profile["email"])
    }
}
