package ru.evnovel.guestapp.ui.activity.marketing_campaign

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import clicks.ClickBinder
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.loyalty.PlaceLoyalty
import com.redmadrobot.plazius.loyalty.PlaceLoyalty.Companion.awaitMain
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.activity.campaigns.OrganizationsWithSameCampaignsActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A place's campaigns (the seed's stamps campaign of Copper Kettle Centre, run at both Copper
 * Kettle places): the list the place card hands over, the campaign screen, and where it is valid.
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

        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(MarketingCampaignActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
    }

    @Test
    fun `the campaign screen shows the campaign and lists the places where it is valid`() {
        AppSession.signedIn(server)
        val loyalty = PlaceLoyalty(server)
        val place = loyalty.repository.getOrganizationWithWallet(KETTLE).blockingGet().organization
        val campaign = loyalty.repository.getCampaigns(KETTLE).blockingGet().single()

        val intent = MarketingCampaignActivity.newIntent(App.instance, campaign, place, Events.CampaignScreenSource.PLACE.value)
        val activity = Robolectric.buildActivity(MarketingCampaignActivity::class.java, intent).setup().get()
        assertEquals("Sixth coffee free", activity.findViewById<TextView>(ViewIds.nameText).text.toString())

        // ClickBinder keeps the last click for the whole process, while each test's clock starts anew.
        ClickBinder::class.java.getDeclaredField("lastClickAt").apply { isAccessible = true }.setLong(ClickBinder, 0L)
        activity.findViewById<Button>(ViewIds.showPlacesButton).performClick()
        val placesIntent = AppSession.nextStartedActivity()!!
        assertEquals(OrganizationsWithSameCampaignsActivity::class.java.name, placesIntent.component?.className)
        val places = Robolectric.buildActivity(OrganizationsWithSameCampaignsActivity::class.java, placesIntent).setup().get()
        val recycler = places.findViewById<RecyclerView>(ViewIds.organizations_recycler)
        assertEquals(2, awaitMain { recycler.adapter?.itemCount?.takeIf { it >= 2 } })
    }

    private companion object {
        const val KETTLE = "org-kettle-1"
    }
}
