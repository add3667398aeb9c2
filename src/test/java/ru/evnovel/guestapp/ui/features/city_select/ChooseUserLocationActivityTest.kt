package ru.evnovel.guestapp.ui.features.city_select

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.storage.SecureStorageImpl
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.features.perform_navigation.PerformNavigationActivity

/** The manual city choice of the start flow: a country from the server's list, then one of its cities. */
@RunWith(RobolectricTestRunner::class)
class ChooseUserLocationActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a guest without a city picks a country and a city, which is saved, and the start goes on`() {
        AppSession.returningGuest()
        val session = server.signIn("+79990001122")
        SecureStorageImpl().setAuthData(session.userId!!, "", session.token!!)
        val activity = Robolectric.buildActivity(
            ChooseUserLocationActivity::class.java, ChooseUserLocationActivity.getIntent(App.instance, null, false)
        ).setup().get()

        clickFirstRow(activity.findViewById(R.id.rvCountries))
        clickFirstRow(waitFor { activity.findViewById(R.id.etSearch) })
        activity.findViewById<View>(R.id.btnDone).performClick()

        assertEquals(PerformNavigationActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
        assertEquals("Riverton", AppSession.storage().getCurrentCity()?.name)
    }

    private fun clickFirstRow(list: RecyclerView) {
        waitFor { list.findViewHolderForAdapterPosition(0)?.itemView }.performClick()
        idle()
    }

    private fun <T> waitFor(timeoutMs: Long = 10_000, find: () -> T?): T {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            idle()
            find()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("nothing shown in ${timeoutMs} ms")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
