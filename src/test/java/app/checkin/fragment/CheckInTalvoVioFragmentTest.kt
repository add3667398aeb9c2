package app.checkin.fragment

import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.activity.checkin_popup.PopupCheckInActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R
import java.time.Duration

/**
 * Opening a bill by the code printed on the cheque: from the payment code screen of the check-in
 * popup, or in the profile's "Check in by code" sheet, the guest types the cheque code, the stub
 * server joins the guest to that table's order, and the bill opens.
 */
@RunWith(RobolectricTestRunner::class)
class CheckInTalvoVioFragmentTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a typed cheque code opens the bill of the table it was printed for`() {
        val userId = AppSession.signedIn(server)
        val place = OrganizationInfoConverter.fromNetwork(server.api.getOrganizationInfo("org-olive-1", userId).blockingGet()).toCheckInPlaceInfo()
        val controller = Robolectric.buildActivity(PopupCheckInActivity::class.java,
            PopupCheckInActivity.createIntent(App.instance, listOf(place))).setup()
        val popup = controller.get()
        AppSession.nextStartedActivity(timeoutMs = 200)
        popup.findViewById<View>(R.id.nearby_places_check_in_button).performClick()
        AppSession.nextStartedActivity(timeoutMs = 200)
        // The app ignores clicks for half a second after the last one it handled, which may have
        // been in an earlier test of this run (the clock restarts with each test): tap until heard.
        repeat(20) {
            if (popup.findViewById<View?>(R.id.check_in_rpk_barcode_number) != null) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            popup.findViewById<View>(R.id.servicesRpkButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        AppSession.nextStartedActivity(timeoutMs = 500)
        popup.findViewById<View>(R.id.button_check_in_enter_cheque_code).performClick()
        AppSession.nextStartedActivity(timeoutMs = 200)

        popup.findViewById<EditText>(R.id.check_in_cheque_code_edit_text).setText("73510212")
        val bill = AppSession.nextStartedActivity()!!

        assertEquals("com.redmadrobot.plazius.ui.activity.check.CheckActivity", bill.component?.className)
        val order = server.server.state.orders.values.single { it.organizationId == "org-olive-1" && it.table == "12" }
        assertEquals(setOf(userId), order.userIds)
        // the popup closes, and with it the payment code's refresh timer
        popup.finish()
        controller.pause().stop().destroy()
    }

    @Test
    fun `the code typed into the profile's check-in by code sheet opens the bill of its table`() {
        val userId = AppSession.signedIn(server)
        val tab = ScreenTexts.mainTab(R.id.tab_profile)
        ScreenTexts.awaitShown({ tab }, "Check in by code")
        ScreenTexts.tap(tab, "Check in by code")
        val sheet = ScreenTexts.open(AppSession.nextStartedActivity()!!)

        // a tap on the field, then the code's keys, as the keyboard sends them to the focused view
        val field = sheet.findViewById<EditText>(R.id.CHECK_IN_CHEQUE_CODE_EDIT_TEXT)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { field.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        "73510212".forEach { key -> sheet.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (key - '0'))) }
        val bill = AppSession.nextStartedActivity()

        assertEquals("com.redmadrobot.plazius.ui.activity.check.CheckActivity", bill?.component?.className)
        val order = server.server.state.orders.values.single { it.organizationId == "org-olive-1" && it.table == "12" }
        assertEquals(setOf(userId), order.userIds)
    }
}
