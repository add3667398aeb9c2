package ui.places.map

import android.view.View
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.redmadrobot.plazius.ui.activity.places.info.OrganizationInfoActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R
import ru.evnovel.guestapp.bottom_navigation.BottomNavigationLayout
import ru.evnovel.guestapp.ui.activity.main.MainActivity

/**
 * The places tab, opened from the main screen's bottom menu. The map view never calls back under
 * Robolectric, so the test reads what the screen's presenter holds for the map (every place of the
 * stub server's map list, the nearby places nearest first) and hands it a marker tap as the map's
 * marker listener would: the carousel then shows that place's card, whose tap opens the place
 * with its average cheque.
 */
@RunWith(RobolectricTestRunner::class)
class PlacesMapFragmentTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the bottom menu's places tab loads the city's places for the map and a marker's card opens the place`() {
        AppSession.signedIn(server)
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(App.instance))
            .create().start().postCreate(null).resume().visible().get()
        val menu = activity.findViewById<BottomNavigationLayout>(R.id.bottomNavigation)
        val items = menu.navigationView.menu
        assertEquals(listOf("Feed", "Search", "Places", "Campaigns", "Profile"), (0 until items.size()).map { items.getItem(it).title.toString() })

        activity.findViewById<View>(R.id.tab_places).performClick()
        // The bar labels the selected tab only
        assertEquals(listOf("Places"), ScreenTexts.of(menu).filter { it.isNotBlank() }.distinct())
        assertTrue(Await.onMain { activity.supportFragmentManager.findFragmentByTag(R.id.tab_places.toString()) is PlacesMapFragment })
        val fragment = activity.supportFragmentManager.findFragmentByTag(R.id.tab_places.toString()) as PlacesMapFragment
        val states = fragment.localPlacesMapPresenter.placesLoadUseCase.placesState
        Await.onMain { states.currentValue()?.serverPlaces?.result != null }
        val state = states.currentValue()!!
        assertEquals(
            setOf("Copper Kettle Centre", "Copper Kettle Riverside", "Olive Yard", "Ember Grill"),
            state.mapPlacesData!!.allPlaces.map { it.place.name }.toSet()
        )
        assertEquals(
            listOf("Copper Kettle Centre", "Olive Yard", "Copper Kettle Riverside", "Ember Grill"),
            state.serverPlaces.result!!.nearbyPlaces.map { it.name }
        )

        val olive = state.mapPlacesData!!.allPlaces.map { it.place }.first { it.name == "Olive Yard" }
        fragment.localPlacesMapPresenter.onPlaceItemClicked(olive)
        val texts = ScreenTexts.awaitShown({ fragment.requireView() }, "Olive Yard")
        assertTrue(texts.toString(), "Olive Yard" in texts)
        ScreenTexts.tap(fragment.requireView(), "Olive Yard")
        val card = AppSession.nextStartedActivity()!!
        assertEquals(OrganizationInfoActivity::class.java.name, card.component?.className)
        // the card names the place's average cheque in roubles
        val info = ScreenTexts.open(card)
        val cardTexts = ScreenTexts.awaitShown({ info.window.decorView }, "600 ₽")
        assertTrue(cardTexts.toString(), "600 ₽" in cardTexts)
    }
}
