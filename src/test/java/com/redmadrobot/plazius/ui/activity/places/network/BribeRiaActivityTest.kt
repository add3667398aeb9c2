/*
 * Checks the chain screen in two ways: opened directly from the chain's id and name, and reached
 * by tapping the chain row on a place card. The h2000dp qualifier gives the screen enough height
 * for both places. In the first test the RecyclerView is also measured and laid out by hand on
 * each poll, so its rows get bound and their texts can be read.
 */
package com.redmadrobot.plazius.ui.activity.places.network

import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.features.place.PlaceActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class BribeRiaActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the chain's screen lists every place of the chain`() {
        AppSession.signedIn(server)
        val intent = BribeRiaActivity.createIntent(App.instance, "net-kettle", "Copper Kettle")
        val activity = Robolectric.buildActivity(BribeRiaActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_network_places)
        // Each poll measures with unspecified specs and lays the list out in a 1080 by 4000 box,
        // so every row is bound even without a real window.
        val texts = ScreenTexts.awaitShown({ list.apply { measure(0, 0); layout(0, 0, 1080, 4000) } }, "Copper Kettle Riverside")
        // The adapter's item count is added to the failure message, which separates an empty list
        // from rows that were never bound.
        assertTrue(texts.toString() + list.adapter?.itemCount, texts.any { "Copper Kettle Centre" in it })
        assertTrue(texts.toString(), texts.any { "Copper Kettle Riverside" in it })
    }

    @Test
    fun `the new card's chain row lists the chain's places`() {
        AppSession.signedIn(server)
        AppSession.locatedAt()
        // The place card is opened by its numeric id 1001, the same id the deep-link test uses.
        val card = ScreenTexts.open(PlaceActivity.getIntent(App.instance, 1001L, "feed", null))
        ScreenTexts.awaitShown({ card.window.decorView }, "All places of the chain")
        // The tap starts the chain screen, whose intent is then taken from nextStartedActivity and
        // opened to read the place names.
        ScreenTexts.tap(card.window.decorView, "All places of the chain")
        val places = ScreenTexts.placesShown(AppSession.nextStartedActivity()!!, "Copper Kettle Centre", "Copper Kettle Riverside")
        assertTrue(places.toString(), places.containsAll(listOf("Copper Kettle Centre", "Copper Kettle Riverside")))
    }
}
