package ui.places.map

import android.os.Looper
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
import ru.evnovel.guestapp.bottom_navigation.MenuTabFragmentCreator
import ru.evnovel.guestapp.ui.activity.main.MainActivity

/**
 * The places tab (its fragment as MenuTabFragmentCreator builds it for tab_places, in the main
 * screen's container: the stand-in bottom menu has no tab_places item). The map view never calls
 * back under Robolectric, so the test reads what the screen's presenter holds for the map: every
 * place of the stub server's map list, and the nearby places nearest first from the city centre.
 */
@RunWith(RobolectricTestRunner::class)
class PlacesMapFragmentTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the places tab loads the city's places for the map`() {
        AppSession.signedIn(server)
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getIntent(App.instance))
            .create().start().postCreate(null).resume().get()
        val fragment = MenuTabFragmentCreator.idToFragment(R.id.tab_places, null) as PlacesMapFragment
        activity.supportFragmentManager.beginTransaction().add(R.id.main_container, fragment, R.id.tab_places.toString()).commitNow()
        val states = fragment.localPlacesMapPresenter.placesLoadUseCase.placesState
        val deadline = System.currentTimeMillis() + 10_000
        while (states.currentValue()?.serverPlaces?.result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        val state = states.currentValue()!!
        assertEquals(
            setOf("Copper Kettle Centre", "Copper Kettle Riverside", "Olive Yard", "Ember Grill"),
            state.mapPlacesData!!.allPlaces.map { it.place.name }.toSet()
        )
        assertEquals(
            listOf("Copper Kettle Centre", "Olive Yard", "Copper Kettle Riverside", "Ember Grill"),
            state.serverPlaces.result!!.nearbyPlaces.map { it.name }
        )
    }
}
