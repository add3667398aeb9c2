/*
 * Builds the main screen by hand and finds its feed tab fragment by tag. It then drives the tab's
 * list against the stub server. One test reads the filters and compilations and follows two links
 * from them. The other deletes a campaign from the server state after its row is shown, so tapping
 * the row shows the server's error. The h3000dp window is tall enough for the list to lay out rows
 * far down it.
 */
package ru.evnovel.guestapp.ui.fragment.feed

import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.feed.CompilationsListActivity
import ru.evnovel.guestapp.ui.activity.main.MainActivity

/**
 * The feed tab the main screen opens on, built from the stub server's feed for the guest's city
 * (Riverton) and place: the service filters of its places, its promo compilations, and the other
 * compilations, whose title leads to the list of all compilations; a compilation's row leads to its places.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class PersonalFeedFragmentTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the feed tab shows the city's service filters and compilations, which lead to their list and to their places`() {
        val (_, feed) = feedTab()
        val list = feed.requireView().findViewById<RecyclerView>(R.id.rvMainScreen)
        // Waiting for "Table booking" lets the list fill. The other names are then matched as
        // parts of longer texts, so a filter's subtitle or count beside it still passes.
        val texts = ScreenTexts.awaitShown({ list }, "Table booking")
        listOf("Pre-order", "Order and pay at the table", "Table booking", "Loyalty", "Dinner in town").forEach {
            assertTrue(texts.toString(), texts.any { text -> it in text })
        }
        assertFalse("Retry" in ScreenTexts.of(feed.requireView()))

        // The compilations title gets its own wait before the tap. That tap is checked only by the
        // started activity's class, and that activity is not built.
        val more = ScreenTexts.awaitShown({ list }, "More compilations")
        assertTrue(more.toString(), "Breakfast by the square" in more)
        ScreenTexts.tap(list, "More compilations")
        assertEquals(CompilationsListActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)

        // This row starts the compilation's own screen. The test builds that screen from the
        // intent and waits until both of its places show.
        ScreenTexts.tap(list, "Dinner in town")
        val compilation = ScreenTexts.open(AppSession.nextStartedActivity()!!)
        val places = ScreenTexts.awaitShown({ compilation.window.decorView }, "Olive Yard")
        assertTrue(places.toString(), "Olive Yard" in places && "Copper Kettle Centre" in places)
    }

    @Test
    fun `a campaign of the feed that fails to load shows the error`() {
        val (activity, feed) = feedTab()
        val list = feed.requireView().findViewById<RecyclerView>(R.id.rvMainScreen)
        ScreenTexts.awaitShown({ list }, "Welcome bonus")
        // The campaign is removed under the state's lock, after its row is already listed. So the
        // feed still offers it while the server no longer has it.
        synchronized(server.server.state) { server.server.state.campaigns.removeIf { it.get("id").asString == "camp-welcome" } }

        ScreenTexts.tap(list, "Welcome bonus")
        // The error is looked for across the whole activity window, not only inside the list.
        val texts = ScreenTexts.awaitShown({ activity.window.decorView }, "No campaign camp-welcome")
        assertTrue(texts.toString(), "No campaign camp-welcome" in texts)
    }

    /** The main screen of a signed-in guest in Riverton, and its feed tab. */
    private fun feedTab(): Pair<MainActivity, androidx.fragment.app.Fragment> {
        AppSession.signedIn(server)
        AppSession.locatedAt()
        // The lifecycle is stepped explicitly up to visible() so that the window is attached and
        // the tab's views lay out. The tab is found under the string form of its menu id.
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(App.instance))
            .create().start().postCreate(null).resume().visible().get()
        return activity to activity.supportFragmentManager.findFragmentByTag(R.id.tab_feed.toString())!!
    }
}
