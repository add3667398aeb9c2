package ru.evnovel.guestapp.ui.activity.campaigns

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.ids.ViewIds
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.loyalty.PlaceLoyalty
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.activity.campaigns.referral.ReferralActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import referral.ReferrerParams
import ru.evnovel.guestapp.ui.features.start.StartActivity

/**
 * A referral: the referrer (the seed's Anna) shares her invitation link to Olive Yard's "Bring a
 * friend" campaign, and a friend opens it with the app: the friend sees the campaign's gift and its
 * date, the server counts the friend for Anna's link and adds the gift to the friend's gifts. A
 * link the server does not know is invalid.
 */
@RunWith(RobolectricTestRunner::class)
class ReferrerActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the referrer shares the campaign's link and the friend who opens it gets the campaign's gift`() {
        AppSession.signedIn(server, "+79990000001")
        val loyalty = PlaceLoyalty(server)
        val place = loyalty.repository.getOrganizationWithWallet(OLIVE).blockingGet().organization
        val campaign = loyalty.repository.getCampaigns(OLIVE).blockingGet().single { it.name == "Bring a friend" }

        val params = ReferrerParams(false, MarketingCampaignWithOrganizationSafe(campaign, place))
        val referrer = Robolectric.buildActivity(ReferrerActivity::class.java, ReferrerActivity.getIntent(App.instance, params)).setup().get()
        referrer.findViewById<View>(ViewIds.BTN_SECOND_REFERRER).performClick()
        val share = AppSession.nextStartedActivity()!!
        val text = (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: share).getStringExtra(Intent.EXTRA_TEXT)!!
        val link = Regex("guestapp://referral\\?campaignId=camp-friends&linkId=\\S+").find(text)!!.value
        val linkId = Uri.parse(link).getQueryParameter("linkId")!!

        val friend = AppSession.signedIn(server, "+79990005555")
        val texts = openLink(link)
        assertTrue(texts.toString(), texts.containsAll(listOf("You get a gift from Olive Yard", "Places for this campaign", "Get the gift by 30 April 2027")))
        assertEquals(listOf(friend), server.server.state.referralUses.filter { it.first == linkId }.map { it.second })
        // the campaign's gift for the invited is now among the friend's gifts
        assertEquals(listOf(503L to "2027-04-30 23:59:59"), server.server.state.users[friend]!!.gifts.map { it.id to it.expirationDate })
    }

    @Test
    fun `a link the server does not know tells the friend it is invalid`() {
        AppSession.signedIn(server, "+79990005555")
        val texts = openLink("guestapp://referral?campaignId=camp-friends&linkId=ref-unknown")
        assertTrue(texts.toString(), "Invalid link" in texts)
    }

    /** Opens [link] with the app as Android hands it to the start screen; the texts of the screen it leads to. */
    private fun openLink(link: String): List<String> {
        Robolectric.buildActivity(StartActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        val next = AppSession.nextStartedActivity()!!
        assertEquals(ReferralActivity::class.java.name, next.component?.className)
        val screen: Activity = Robolectric.buildActivity(ReferralActivity::class.java, next).setup().get()
        return ScreenTexts.awaitShown({ screen.window.decorView }, if ("unknown" in link) "Invalid link" else "Olive Yard")
    }

    private companion object {
        const val OLIVE = "org-olive-1"
    }
}
