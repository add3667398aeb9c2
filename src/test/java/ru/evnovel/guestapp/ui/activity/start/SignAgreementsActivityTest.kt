package ru.evnovel.guestapp.ui.activity.start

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

/** The agreements screen the start flow opens for a signed-in guest who has not accepted the current agreement. */
@RunWith(RobolectricTestRunner::class)
class SignAgreementsActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `accepting stores the server's agreement version and goes on past the seen onboarding`() {
        AppSession.signedIn(server)
        val storage = AppSession.returningGuest().apply { setAgreementVersionMajor(null) }
        val activity = Robolectric.buildActivity(
            SignAgreementsActivity::class.java, SignAgreementsActivity.getIntent(App.instance, null)
        ).setup().get()

        activity.findViewById<android.view.View>(R.id.sign_agreements_confirm).performClick()

        assertEquals(PerformNavigationActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
        assertEquals(2, storage.getAgreementVersionMajor())
    }
}
