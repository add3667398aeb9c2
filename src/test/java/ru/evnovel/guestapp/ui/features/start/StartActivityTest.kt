package ru.evnovel.guestapp.ui.features.start

import android.app.Activity
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.guestapp.ui.activity.auth.EnterPhoneActivity
import ru.evnovel.guestapp.ui.activity.main.MainActivity

/**
 * The app started as Android starts it: the manifest's launcher intent, on the app's own
 * Application and Dagger graph, against the stub backend. The start flow leaves the launcher for
 * the sign-in screen without a session, and for the main screen with one.
 */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `without a session the launcher leads past the seen onboarding to the sign-in screen`() {
        AppSession.returningGuest()
        assertEquals(EnterPhoneActivity::class.java.name, launchAndFollow())
    }

    @Test
    fun `with a session, accepted agreements and a city the launcher leads to the main screen`() {
        AppSession.signedIn(server)
        assertEquals(MainActivity::class.java.name, launchAndFollow())
    }

    /** Starts the launcher activity; the class name of the screen it opens. */
    private fun launchAndFollow(): String? {
        val app = App.instance
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launcher.component!!.className) as Class<Activity>
        Robolectric.buildActivity(activityClass, launcher).setup()
        return AppSession.nextStartedActivity()?.component?.className
    }
}
