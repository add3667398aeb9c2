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
    fun `the card's abonement opens with the places where it is valid`() {
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        AppSession.locatedAt()
        val card = ScreenTexts.open(PlaceActivity.getIntent(App.instance, 1001L, "feed", null))
        ScreenTexts.awaitShown({ card.window.decorView }, "Any ten coffees within three months.")
        ScreenTexts.tap(card.window.decorView, "Any ten coffees within three months.")

        val abonement = ScreenTexts.open(AppSession.nextStartedActivity()!!)
        assertTrue(ScreenTexts.of(abonement.window.decorView).toString(), "Ten coffees" in ScreenTexts.of(abonement.window.decorView))
        ScreenTexts.tap(abonement.window.decorView, "Places for this season ticket")
        val placesIntent = AppSession.nextStartedActivity()!!
        assertEquals(PlacesListMapActivity::class.java.name, placesIntent.component?.className)
        val places = ScreenTexts.placesShown(placesIntent, "Copper Kettle Centre", "Copper Kettle Riverside")
        assertTrue(places.toString(), places.containsAll(listOf("Copper Kettle Centre", "Copper Kettle Riverside")))
    }

    @Test
    fun `the card's coupon opens with the places where it is valid`() {
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        AppSession.locatedAt()
        val card = ScreenTexts.open(PlaceActivity.getIntent(App.instance, 2001L, "feed", null))
        ScreenTexts.awaitShown({ card.window.decorView }, "Lunch -15%")
        ScreenTexts.tap(card.window.decorView, "Lunch -15%")

        val coupon = ScreenTexts.open(AppSession.nextStartedActivity()!!)
        assertTrue(ScreenTexts.of(coupon.window.decorView).toString(), "Lunch -15%" in ScreenTexts.of(coupon.window.decorView))
        ScreenTexts.tap(coupon.window.decorView, "Places for this coupon")
        val placesIntent = AppSession.nextStartedActivity()!!
        assertEquals(PlacesListMapActivity::class.java.name, placesIntent.component?.className)
        val places = ScreenTexts.placesShown(placesIntent, "Olive Yard", "Ember Grill")
        assertTrue(places.toString(), places.containsAll(listOf("Olive Yard", "Ember Grill")))
    }
}
