package ru.evnovel.guestapp.ui.activity.marketing_campaign

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import clicks.ClickBinder
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.loyalty.PlaceLoyalty
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.activity.campaigns.OrganizationsWithSameCampaignsActivity
import com.redmadrobot.plazius.ui.activity.stamps.StampsCampaignInfoCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.evnovel.guestapp.ui.features.place.PlaceActivity

/**
 * A place's campaigns (the seed's stamps campaign of Copper Kettle Centre, run at both Copper
 * Kettle places): the list the place card hands over, the campaign screen, and where it is valid;
 * Olive Yard's referral campaign, whose Invite friends shares the guest's own link.
 */
@RunWith(RobolectricTestRunner::class)
class MarketingCampaignActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the place's campaign list shows its campaign and opens it on a tap`() {
        AppSession.signedIn(server)
        val loyalty = PlaceLoyalty(server)
        val place = loyalty.repository.getOrganizationWithWallet(KETTLE).blockingGet().organization
        val campaigns = loyalty.repository.getCampaigns(KETTLE).blockingGet()

        val intent = PlaceMarketingCampaignsListActivity.getIntent(App.instance, campaigns, place)
        val activity = Robolectric.buildActivity(PlaceMarketingCampaignsListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewIds.campaign_recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        ScreenTexts.tap(list, "Sixth coffee free")
        // The place's campaign is a stamp campaign: it opens on its own card
        assertEquals(StampsCampaignInfoCardActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    fun `the campaign screen shows the campaign and lists the places where it is valid`() {
        AppSession.signedIn(server)
        val loyalty = PlaceLoyalty(server)
        val place = loyalty.repository.getOrganizationWithWallet(KETTLE).blockingGet().organization
        val campaign = loyalty.repository.getCampaigns(KETTLE).blockingGet().single()

        val intent = MarketingCampaignActivity.newIntent(App.instance, campaign, place, Events.CampaignScreenSource.PLACE.value)
        val activity = Robolectric.buildActivity(MarketingCampaignActivity::class.java, intent).setup().get()
        assertEquals("Sixth coffee free", activity.findViewById<TextView>(ViewIds.nameText).text.toString())
        // A stamps campaign: its places once, no referral or promo-code actions
        val shown = ScreenTexts.of(activity.window.decorView)
        assertEquals(shown.toString(), 1, shown.count { it == "Places for this campaign" })
        assertFalse(shown.toString(), listOf("Invite friends", "Activate", "Retry").any { it in shown })
        // the sheet whole, its places button inside the window
        ScreenTexts.shownAt(activity.window.decorView, "Places for this campaign")

        // ClickBinder keeps the last click for the whole process, while each test's clock starts anew.
        ClickBinder::class.java.getDeclaredField("lastClickAt").apply { isAccessible = true }.setLong(ClickBinder, 0L)
        activity.findViewById<Button>(ViewIds.showPlacesButton).performClick()
        val placesIntent = AppSession.nextStartedActivity()!!
        assertEquals(OrganizationsWithSameCampaignsActivity::class.java.name, placesIntent.component?.className)
        val places = Robolectric.buildActivity(OrganizationsWithSameCampaignsActivity::class.java, placesIntent).setup().get()
        val texts = ScreenTexts.awaitShown({ places.window.decorView }, "Copper Kettle Riverside")
        assertTrue(texts.toString(), texts.containsAll(listOf("Copper Kettle Centre", "Copper Kettle Riverside")))
        // the toolbar's title read on top, above the places
        val title = ScreenTexts.shownAt(places.window.decorView, "All campaigns")
        assertTrue("$title", title.width() > 0 && title.bottom <= ScreenTexts.shownAt(places.window.decorView, "Copper Kettle Centre").top)
    }

    @Test
    @Config(qualifiers = "h3000dp") // the card's campaigns tall enough for its last row
    fun `Olive Yard's Bring a friend invites friends with the link the server made for the guest`() {
        val userId = AppSession.signedIn(server)
        val card = ScreenTexts.open(PlaceActivity.getIntent(App.instance, 2001L, "feed", null))
        ScreenTexts.awaitShown({ card.window.decorView }, "Bring a friend")
        ScreenTexts.tap(card.window.decorView, "Bring a friend")
        val campaign = ScreenTexts.open(AppSession.nextStartedActivity()!!)
        ScreenTexts.awaitShown({ campaign.window.decorView }, "Invite friends")

        ClickBinder::class.java.getDeclaredField("lastClickAt").apply { isAccessible = true }.setLong(ClickBinder, 0L)
        ScreenTexts.tap(campaign.window.decorView, "Invite friends")
        val share = AppSession.nextStartedActivity()!!
        val text = (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: share).getStringExtra(Intent.EXTRA_TEXT)!!
        val (linkId, owner) = server.server.state.referralLinks.entries.single().toPair()
        assertEquals("camp-friends" to userId, owner)
        // The link once, after the campaign's message
        assertEquals("Join me at Bring a friend\nguestapp://referral?campaignId=camp-friends&linkId=$linkId", text)
    }

    private companion object {
        const val KETTLE = "org-kettle-1"
    }
}
