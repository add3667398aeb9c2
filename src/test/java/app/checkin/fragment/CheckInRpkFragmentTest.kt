package app.checkin.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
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
 * Paying at the cash desk with a payment code: at a place that takes them, the guest picks the
 * payment code in the check-in popup and the screen shows the code the stub server issued.
 */
@RunWith(RobolectricTestRunner::class)
class CheckInRpkFragmentTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the payment code screen shows the code the server issued to the guest`() {
        val userId = AppSession.signedIn(server)
        val place = OrganizationInfoConverter.fromNetwork(server.api.getOrganizationInfo("org-kettle-2", userId).blockingGet()).toCheckInPlaceInfo()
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

        val deadline = System.currentTimeMillis() + 10_000
        var shown = ""
        while (System.currentTimeMillis() < deadline && shown.isEmpty()) {
            AppSession.nextStartedActivity(timeoutMs = 50)
            shown = popup.findViewById<TextView?>(R.id.check_in_rpk_barcode_number)?.text?.filter { it.isDigit() }?.toString().orEmpty()
        }
        assertEquals(server.server.state.users.getValue(userId).paymentCode.toString(), shown)
        // closed as the guest closes it: the code's refresh timer ends with the screen, not in a later test
        popup.finish()
        controller.pause().stop().destroy()
    }
}
