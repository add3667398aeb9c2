package ru.evnovel.guestapp.ui.activity.history

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import clicks.ClickBinder
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.activity.reservation.ReservationActivity
import com.redmadrobot.plazius.ui.dialog.GuestPickerDialog
import com.redmadrobot.plazius.ui.dialog.ReservationDatePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.joda.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.dialog.profile.reservation.ReservationActionsDialog
import ru.evnovel.guestapp.ui.fragment.history.ReservationHistoryListFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReservationHistoryListActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `my reservations from the profile tab list the guest's booking and its action sheet cancels it at the server`() {
        val userId = AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        val state = server.server.state
        synchronized(state) {
            state.reservations += mapOf("id" to "r-1", "userId" to userId, "organizationId" to "org-kettle-1",
                "date" to "2027-01-15 19:00", "guests" to 2, "comment" to null)
        }
        val tab = ScreenTexts.mainTab(R.id.tab_profile)
        ScreenTexts.awaitShown({ tab }, "Anna")
        tab.findViewById<View>(R.id.fragment_profile_content_reservations_list_button).performClick()
        val screen = Robolectric.buildActivity(ReservationHistoryListActivity::class.java, AppSession.nextStartedActivity()).setup().get()
        ScreenTexts.awaitShown({ screen.window.decorView }, "Copper Kettle Centre")

        // the row's action sheet: "cancel", then "yes" in the confirmation
        clickable(findText(screen.window.decorView, "Copper Kettle Centre")!!).performClick()
        val fragment = (screen as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<ReservationHistoryListFragment>().single()
        assertTrue(Await.onMain { fragment.childFragmentManager.fragments.any { it is ReservationActionsDialog } })
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<ReservationActionsDialog>().single()
        findText(sheet.dialog!!.window!!.decorView, "Cancel the reservation")!!.performClick()
        Await.onMain { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // its No and Yes are shown and read on the white dialog
        for (button in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE).map { confirm.getButton(it) }) {
            ScreenTexts.shownAt(confirm.window!!.decorView, button.text.toString())
            assertTrue(button.text.toString(), ColorUtils.calculateContrast(button.currentTextColor, Color.WHITE) > 3)
        }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(Await.onMain { synchronized(state) { state.reservations.single()["status"] == "CANCELLED" } })
    }

    @Test
    fun `the booking wizard offers the times a party fits and books the chosen one at the server`() {
        val userId = AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        val tomorrow = LocalDate.now().plusDays(1)
        val state = server.server.state
        // two parties of four hold two of Copper Kettle Riverside's three tables at 19:00 tomorrow
        synchronized(state) {
            repeat(2) {
                state.reservations += mapOf("id" to "r-$it", "userId" to "user-other", "organizationId" to "org-kettle-2",
                    "date" to "$tomorrow 19:00", "guests" to 4, "comment" to null)
            }
        }
        val place = OrganizationInfoConverter.fromNetwork(server.api.getOrganizationInfo("org-kettle-2", userId).blockingGet())
        val intent = Intent(App.instance, ReservationActivity::class.java).putExtra("ReservationActivity.organization", place)
        val wizard = Robolectric.buildActivity(ReservationActivity::class.java, intent).setup().get()
        val screen = { wizard.window.decorView }
        assertTrue(ScreenTexts.awaitShown(screen, "19:00").containsAll(listOf("2 guests", "Next")))
        assertFalse(wizard.findViewById<View>(R.id.buttonNext).isEnabled)

        // six guests, tomorrow: two tables are needed, and at 19:00 only one is left
        tap(wizard.findViewById(R.id.buttonGuests))
        val guests = wizard.supportFragmentManager.fragments.filterIsInstance<GuestPickerDialog>().single().dialog as androidx.appcompat.app.AlertDialog
        (find(guests.window!!.decorView) { it is NumberPicker } as NumberPicker).value = 5
        guests.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        tap(wizard.findViewById(R.id.buttonDate))
        val date = wizard.supportFragmentManager.fragments.filterIsInstance<ReservationDatePickerDialog>().single()
        date.onDayOfMonthSelected(tomorrow.year, tomorrow.monthOfYear - 1, tomorrow.dayOfMonth)
        date.notifyOnDateListener()
        // the times load again for the new party and date
        Await.onMain { ScreenTexts.of(screen()).containsAll(listOf(tomorrow.toString("dd.MM.yyyy"), "18:30")) }
        val times = ScreenTexts.of(screen())
        assertTrue(times.toString(), times.containsAll(listOf("6 guests", "18:30", "19:30")))
        assertFalse(times.toString(), "19:00" in times)

        tap(clickable(findText(screen(), "20:00")!!))
        assertTrue(wizard.findViewById<View>(R.id.buttonNext).isEnabled)
        tap(wizard.findViewById(R.id.buttonNext))
        ScreenTexts.awaitShown(screen, "Reserve")
        // after a pause on the form (the comment field passes its text on 300 ms after typing stops),
        // a comment typed at the cursor with a pause halfway and read over for a while stays as typed
        Thread.sleep(400)
        val comment = wizard.findViewById<EditText>(R.id.reservation_finish_your_comment_title)
        val main = shadowOf(Looper.getMainLooper())
        listOf("By the", " window").forEach { part ->
            comment.text.insert(comment.selectionStart, part)
            repeat(3) { main.idle(); Thread.sleep(400) }
            main.idle()
        }
        assertTrue(ScreenTexts.of(screen()).toString(), "By the window" in ScreenTexts.of(screen()))
        tap(wizard.findViewById(R.id.submit))

        assertTrue(ScreenTexts.awaitShown(screen, "Copper Kettle Riverside").toString(), wizard.findViewById<View>(R.id.buttonContinue).isShown)
        val booked = synchronized(state) { state.reservations.single { it["userId"] == userId } }
        assertEquals("$tomorrow 20:00", booked["date"])
        assertEquals(6, booked["guests"])
        assertEquals("By the window", booked["comment"])
    }

    /** A tap a second after the last one, as the app's double-tap guard lets through. */
    private fun tap(view: View) {
        // ClickBinder keeps the last click for the whole process, while each test's clock starts anew.
        ClickBinder::class.java.getDeclaredField("lastClickAt").apply { isAccessible = true }.setLong(ClickBinder, 0L)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun clickable(view: View): View = if (view.isClickable) view else clickable(view.parent as View)

    private fun findText(view: View, text: String): View? = find(view) { it is TextView && it.text.toString() == text }

    private fun find(view: View, matches: (View) -> Boolean): View? = when {
        matches(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), matches) }.firstOrNull()
        else -> null
    }
}
