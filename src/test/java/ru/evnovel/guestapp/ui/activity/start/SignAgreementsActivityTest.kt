/*
 * Walks the start flow from the launcher. With the server's agreement raised, the launcher hands
 * off to SignAgreementsActivity. Confirming there stores the new major version and starts
 * PerformNavigationActivity, which in turn starts MainActivity. Each step builds the intent the
 * previous activity started, as recorded by AppSession.
 */
package ru.evnovel.guestapp.ui.activity.start

import android.app.Activity
import android.view.View
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.main.MainActivity
import ru.evnovel.guestapp.ui.features.perform_navigation.PerformNavigationActivity

/** The agreements gate of the start flow: a signed-in guest has to accept a newer agreement. */
@RunWith(RobolectricTestRunner::class)
class SignAgreementsActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a newer agreement on the server is shown from the launcher, and accepting stores its version and leads to the main screen`() {
        AppSession.signedIn(server)
        // Sets versionMajor to 3 on the first agreement entry in the stub server's information
        // list. The stored version checked after accepting must equal this number.
        server.server.state.information
            .map { it.asJsonObject }
            .first { it["type"].asString == "agreement" }
            .addProperty("versionMajor", 3)
        // Starts from the activity the package manager reports as the launcher, built by its class
        // name.
        val launcher = App.instance.packageManager.getLaunchIntentForPackage(App.instance.packageName)!!
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup()

        // The first activity the launcher starts must be the agreements screen.
        val agreementsIntent = AppSession.nextStartedActivity()!!
        assertEquals(SignAgreementsActivity::class.java.name, agreementsIntent.component?.className)
        val agreements = Robolectric.buildActivity(SignAgreementsActivity::class.java, agreementsIntent).setup().get()
        val shown = ScreenTexts.of(agreements.window.decorView)
        // Matched as a substring because the message sits inside a longer text.
        assertTrue(shown.toString(), shown.any { "please accept the terms and privacy policy" in it })
        assertTrue(shown.toString(), "Accept" in shown)
        agreements.findViewById<View>(R.id.sign_agreements_confirm).performClick()

        // Accepting leads to the navigation screen rather than straight to MainActivity, and the
        // version is already stored by then.
        val perform = AppSession.nextStartedActivity()!!
        assertEquals(PerformNavigationActivity::class.java.name, perform.component?.className)
        assertEquals(3, AppSession.storage().getAgreementVersionMajor())
        Robolectric.buildActivity(PerformNavigationActivity::class.java, perform).setup()
        // Only once the navigation screen is built does MainActivity start.
        assertEquals(MainActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
    }
}
