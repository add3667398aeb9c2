/*
 * Opens a place's card from the stub server and asks its presenter for the rank details. The
 * intent that call starts is then built as its own screen, which must list the ranks in order
 * under its title. Waiting for "Silver" on the place screen makes the presenter call come only
 * after the place's data is shown.
 */
package ru.evnovel.guestapp.ui.features.place_about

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
import ru.evnovel.guestapp.model.place.PlaceAboutType
import ru.evnovel.guestapp.ui.features.place.PlaceActivity

@RunWith(RobolectricTestRunner::class)
class PlaceAboutActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the rank details asked from the place card show the place's ranks`() {
        AppSession.signedIn(server, "+79990000001")
        val place = Robolectric.buildActivity(PlaceActivity::class.java, PlaceActivity.getIntent(App.instance, 1001L, "feed", null)).setup().get()
        ScreenTexts.awaitShown({ place.window.decorView }, "Silver")
        place.providePlacePresenter().showAboutScreen(PlaceAboutType.RANK)
        // The started intent is read from the session and not launched by Android; the next lines
        // check its target class and build it by hand.
        val about = AppSession.nextStartedActivity()!!
        assertEquals(PlaceAboutActivity::class.java.name, about.component!!.className)
        val activity = Robolectric.buildActivity(PlaceAboutActivity::class.java, about).setup().get()
        val texts = ScreenTexts.awaitShown({ activity.window.decorView }, "Your rank")
        // Filtering keeps the screen's order, so this checks order as well as presence: Bronze,
        // then Reached, then Silver, then Your rank. Any text outside these four is ignored.
        assertEquals(texts.toString(), listOf("Bronze", "Reached", "Silver", "Your rank"), texts.filter { it in setOf("Bronze", "Reached", "Silver", "Your rank") })
        // the toolbar's title on top, above the ranks
        assertTrue(ScreenTexts.shownAt(activity.window.decorView, "About ranks").bottom <= ScreenTexts.shownAt(activity.window.decorView, "Bronze").top)
    }
}
