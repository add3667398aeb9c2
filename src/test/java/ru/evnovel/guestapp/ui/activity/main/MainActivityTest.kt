package ru.evnovel.guestapp.ui.activity.main

import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.evnovel.guestapp.ui.activity.order.OrderUpdatingActivity
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.fragment.feed.PersonalFeedFragment

/**
 * The main screen as the start flow opens it for a signed-in guest: the bottom tabs on the feed,
 * and a visit still open at the stub server resumed on its check-in screen.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    fun `without an open visit the main screen stays on the feed tab`() {
        AppSession.signedIn(server)
        val activity = launch()
        assertNull(AppSession.nextStartedActivity(3_000))
        assertTrue(activity.supportFragmentManager.findFragmentByTag(R.id.tab_feed.toString()) is PersonalFeedFragment)
        // the bottom menu, below the tab, on the phone's screen
        ScreenTexts.shownAt(activity.window.decorView, "Feed")
    }

    @Test
    fun `an open visit at a table is resumed on its order screen`() {
        val userId = AppSession.signedIn(server)
        server.api.createVisit(CreateVisitRequest(userId, "org-kettle-1", "3", TableNumberSource.TABLE)).blockingGet()
        launch()
        assertEquals(OrderUpdatingActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
    }

    /** The screen as Android starts it, up to resumed and shown in its window. */
    private fun launch() =
        Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(App.instance)).create().start().postCreate(null).resume().visible().get()
}
