package ru.evnovel.guestapp.ui.features.abonement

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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.evnovel.guestapp.ui.activity.map.PlacesListMapActivity
import ru.evnovel.guestapp.ui.features.place.PlaceActivity

/**
 * The guest's abonement and coupon as the place cards show them (the seed's Anna: ten coffees at
 * Copper Kettle, a lunch coupon at Olive Yard), and the places where each is valid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AbonementActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the card's abonement opens with the places where it is valid`() =
        opensWithItsPlaces(1001L, "Any ten coffees within three months.", "Ten coffees", "Places for this season ticket",
            "Copper Kettle Centre", "Copper Kettle Riverside")

    @Test
    fun `the card's coupon opens with the places where it is valid`() =
        opensWithItsPlaces(2001L, "Lunch -15%", "Lunch -15%", "Places for this coupon", "Olive Yard", "Ember Grill")

    /**
     * From the card of [placeId], a tap on [row] opens the screen showing [title], whose [placesButton]
     * lists [places].
     */
    private fun opensWithItsPlaces(placeId: Long, row: String, title: String, placesButton: String, vararg places: String) {
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        AppSession.locatedAt()
        val card = ScreenTexts.open(PlaceActivity.getIntent(App.instance, placeId, "feed", null))
        ScreenTexts.awaitShown({ card.window.decorView }, row)
        ScreenTexts.tap(card.window.decorView, row)

        val screen = ScreenTexts.open(AppSession.nextStartedActivity()!!)
        assertTrue(ScreenTexts.of(screen.window.decorView).toString(), title in ScreenTexts.of(screen.window.decorView))
        ScreenTexts.tap(screen.window.decorView, placesButton)
        val placesIntent = AppSession.nextStartedActivity()!!
        assertEquals(PlacesListMapActivity::class.java.name, placesIntent.component?.className)
        val shown = ScreenTexts.placesShown(placesIntent, *places)
        assertTrue(shown.toString(), shown.containsAll(places.toList()))
    }
}
