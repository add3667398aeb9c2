package ru.evnovel.guestapp.ui.activity.stamps

import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.activity.stamps.StampsCampaignInfoCardActivity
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
 * The guest's gifts as the place card shows them (the seed's Anna): her progress in Copper
 * Kettle's stamp campaign leads to the campaign's card and its next gift; her tiramisu at Olive
 * Yard opens with its date and bonus in the app's locale and the place's currency, and lists the
 * places where it is given.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class GiftActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the card's stamp progress opens the stamp campaign and its next gift`() {
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        assertEquals(3, server.server.state.userByPhone(Await.SEEDED_GUEST_PHONE)!!.stamps["camp-stamps"])
        val card = ScreenTexts.open(PlaceActivity.getIntent(App.instance, 1001L, "feed", null))
        ScreenTexts.awaitShown({ card.window.decorView }, "3 of 5 stamps")
        ScreenTexts.tap(card.window.decorView, "3 of 5 stamps")

        val stamps = ScreenTexts.open(AppSession.nextStartedActivity()!!)
        assertTrue(stamps is StampsCampaignInfoCardActivity)
        val texts = ScreenTexts.of(stamps.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Sixth coffee free", "3 of 5 stamps", "A coffee on the house")))
        ScreenTexts.tap(stamps.window.decorView, "A coffee on the house")

        val gift = ScreenTexts.open(AppSession.nextStartedActivity()!!)
        val giftTexts = ScreenTexts.awaitShown({ gift.window.decorView }, "A coffee on the house")
        assertTrue(giftTexts.toString(), "Available for stamps" in giftTexts)
    }

    @Test
    fun `the gift screen shows the guest's gift in the app's locale and the place's currency, and where it is given`() {
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        AppSession.locatedAt()
        val card = ScreenTexts.open(PlaceActivity.getIntent(App.instance, 2001L, "feed", null))
        val row = ScreenTexts.awaitShown({ card.window.decorView }, "Tiramisu on the house")
        // the gift's row shows what the gift is, no fixed count in its ring
        assertTrue(row.toString(), "100" !in row)
        ScreenTexts.tap(card.window.decorView, "Tiramisu on the house")

        val gift = ScreenTexts.open(AppSession.nextStartedActivity()!!)
        val texts = ScreenTexts.awaitShown({ gift.window.decorView }, "Tiramisu on the house")
        assertTrue(texts.toString(), texts.containsAll(listOf("A gift at Olive Yard", "4,50 ₽ in bonuses", "Active until 14 February")))

        ScreenTexts.tap(gift.window.decorView, "Places for this gift")
        val placesIntent = AppSession.nextStartedActivity()!!
        assertEquals(PlacesListMapActivity::class.java.name, placesIntent.component?.className)
        val places = ScreenTexts.placesShown(placesIntent, "Olive Yard")
        assertTrue(places.toString(), "Olive Yard" in places)
    }
}
