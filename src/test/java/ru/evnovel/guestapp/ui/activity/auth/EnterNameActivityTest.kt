package ru.evnovel.guestapp.ui.activity.auth

import android.widget.EditText
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.features.perform_navigation.PerformNavigationActivity

@RunWith(RobolectricTestRunner::class)
class EnterNameActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the name typed after the first sign-in is saved in the profile and the start goes on`() {
        val userId = AppSession.signedIn(server)
        val activity = Robolectric.buildActivity(
            EnterNameActivity::class.java, EnterNameActivity.getIntent(App.instance, null)
        ).setup().get()
        activity.findViewById<EditText>(R.id.enter_name_et).setText("Anna")
        activity.findViewById<android.widget.Button>(R.id.enter_name_button).apply {
            assertEquals(activity.getString(R.string.enter_name_next), text.toString())
            performClick()
        }

        assertEquals(PerformNavigationActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
        assertEquals("Anna", server.server.state.users.getValue(userId).profile["name"])
    }
}
