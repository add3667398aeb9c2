package feed

import android.Manifest
import android.location.LocationManager
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R

/**
 * The old main screen opens on its feed tab; with location allowed the feed loads the nearby
 * places and the campaigns from the stub server into its two rows.
 */
@RunWith(RobolectricTestRunner::class)
class FeedFragmentTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the old main screen's feed lists nearby places and campaigns`() {
        AppSession.signedIn(server)
        shadowOf(App.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(App.instance.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(App.instance))
            .create().start().postCreate(null).resume().get()
        val feed = activity.supportFragmentManager.findFragmentByTag("FEED") as FeedFragment
        val nearby = feed.requireView().findViewById<RecyclerView>(R.id.nearbyOrganizationsList)
        val campaigns = feed.requireView().findViewById<RecyclerView>(R.id.campaignsList)
        val deadline = System.currentTimeMillis() + 15_000
        while ((nearby.adapter == null || campaigns.adapter == null) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        // The stub server's places (all four) and its four campaigns
        assertEquals(listOf(4, 4), listOf(nearby.adapter?.itemCount, campaigns.adapter?.itemCount))
    }
}
