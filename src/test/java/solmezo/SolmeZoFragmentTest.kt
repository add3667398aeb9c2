/*
 * Opens the nearest-venue tab for a signed-in guest with location allowed and switched on, then
 * reaches the tab's location tracker by reflection. It feeds the tracker a fix through the
 * tracker's client listener, and polls the screen until the nearest place's name appears or 15 s
 * pass.
 */
package solmezo

import android.Manifest
import android.content.ContextWrapper
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.places.load.LocationUseCase
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import common.ReactiveLocationClient
import location.LocationTracker2
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R

@RunWith(RobolectricTestRunner::class)
class SolmeZoFragmentTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the nearest venue tab shows the place nearest to the guest`() {
        AppSession.signedIn(server)
        // Permissions are granted and location is switched on before the tab is opened.
        shadowOf(App.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(App.instance.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val root = ScreenTexts.mainTabFragment(R.id.tab_cofix_main)
        // Unwraps the container view's context through its ContextWrapper base contexts until it
        // reaches the hosting FragmentActivity.
        val activity = generateSequence(root.findViewById<android.view.View>(R.id.main_container).context) { (it as? ContextWrapper)?.baseContext }
            .filterIsInstance<FragmentActivity>().first()
        // single() fails the test unless exactly one such fragment is attached.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SolmeZoFragment>().single()
        // No fused location service under Robolectric: the fix beside the square comes in where
        // the location client hands its fixes to the tab's tracker.
        val tracker = LocationUseCase::class.java.getDeclaredField("locationProvider")
            .apply { isAccessible = true }.get(fragment.presenter.locationUseCase) as LocationTracker2
        // The tracker's private connectionListener is the listener its location client reports
        // fixes to.
        val client = LocationTracker2::class.java.getDeclaredField("connectionListener")
            .apply { isAccessible = true }.get(tracker) as ReactiveLocationClient.Listener
        val fix = Location("fused").apply { latitude = 55.7521; longitude = 37.6174 }
        // The loop ends as soon as the place's name shows, or once 15 s have passed; the assertion
        // after it then reports the texts that were last read.
        val deadline = System.currentTimeMillis() + 15_000
        var texts = ScreenTexts.of(root)
        while (texts.none { "Copper Kettle Centre" in it } && System.currentTimeMillis() < deadline) {
            // Each round hands over the same fix again, then runs the main looper's queued work
            // and reads the screen anew.
            client.onLocationChanged(fix)
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
            texts = ScreenTexts.of(root)
        }
        assertTrue(texts.toString(), texts.any { "Copper Kettle Centre" in it })
    }
}
