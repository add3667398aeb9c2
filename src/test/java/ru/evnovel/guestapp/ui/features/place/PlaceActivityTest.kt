package ru.evnovel.guestapp.ui.features.place

import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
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
import ru.evnovel.guestapp.ui.activity.marketing_campaign.MarketingCampaignActivity

@RunWith(RobolectricTestRunner::class)
class PlaceActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the place card opened by its Afisha id shows the place's name and address`() {
        AppSession.signedIn(server)
        val intent = PlaceActivity.getIntent(App.instance, 1001L, "feed", null)
        val activity = Robolectric.buildActivity(PlaceActivity::class.java, intent).setup().get()
        val texts = ScreenTexts.awaitShown({ activity.window.decorView }, "1 Market Square")
        assertTrue(texts.toString(), "Copper Kettle Centre" in texts)
        assertTrue(texts.toString(), texts.any { "1 Market Square" in it })
        assertFalse(texts.toString(), "Retry" in texts)
        assertTrue(texts.toString(), texts.containsAll(listOf("Preorder", "Book a table", "Phone", "Directions")))
    }

    @Test
    @Config(qualifiers = "h3000dp") // the campaigns tab tall enough for its last row
    fun `Olive Yard's card shows the guest's coupon and leads to all its campaigns, which open on a tap`() {
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        val card = ScreenTexts.open(PlaceActivity.getIntent(App.instance, 2001L, "feed", null))
        val shown = ScreenTexts.awaitShown({ card.window.decorView }, "All campaigns")
        // the lunch coupon's balance (300 and 200 roubles) in the app's currency
        assertEquals(shown.toString(), "500 ₽", shown[shown.indexOf("Lunch -15%") - 1])
        ScreenTexts.tap(card.window.decorView, "All campaigns")

        val list = ScreenTexts.open(AppSession.nextStartedActivity()!!)
        val texts = ScreenTexts.awaitShown({ list.window.decorView }, "Bring a friend")
        assertTrue(texts.toString(), texts.containsAll(listOf("Welcome bonus", "Bring a friend")))
        ScreenTexts.tap(list.window.decorView, "Welcome bonus")
        val campaign = ScreenTexts.open(AppSession.nextStartedActivity()!!)
        assertTrue(campaign is MarketingCampaignActivity)
        ScreenTexts.awaitShown({ campaign.window.decorView }, "Welcome bonus")
    }
}
