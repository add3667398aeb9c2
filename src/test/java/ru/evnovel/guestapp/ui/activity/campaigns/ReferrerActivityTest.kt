package ru.evnovel.guestapp.ui.activity.campaigns

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.ids.ViewIds
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.loyalty.PlaceLoyalty
import com.redmadrobot.plazius.loyalty.PlaceLoyalty.Companion.awaitMain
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
import ru.evnovel.client.R

/**
 * A referral: the referrer (the seed's Anna) shares her invitation link to Olive Yard's welcome
 * campaign, and a friend opens it. The seed's campaign is no referral campaign, so the friend's
 * screen tells the link leads nowhere, and the server has counted the friend's visit.
 */
@RunWith(RobolectricTestRunner::class)
class ReferrerActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the referrer shares the campaign's link and the friend's link screen answers it`() {
        AppSession.signedIn(server, "+79990000001")
        val loyalty = PlaceLoyalty(server)
        val place = loyalty.repository.getOrganizationWithWallet(OLIVE).blockingGet().organization
        val campaign = loyalty.repository.getCampaigns(OLIVE).blockingGet().single()

        val params = ReferrerParams(false, MarketingCampaignWithOrganizationSafe(campaign, place))
        val referrer = Robolectric.buildActivity(ReferrerActivity::class.java, ReferrerActivity.getIntent(App.instance, params)).setup().get()
        referrer.findViewById<View>(ViewIds.BTN_SECOND_REFERRER).performClick()
        val share = AppSession.nextStartedActivity()!!
        val text = (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: share).getStringExtra(Intent.EXTRA_TEXT)!!
        val linkId = text.substringAfterLast("/r/")
        assertEquals(campaign.id to "user-anna", server.server.state.referralLinks[linkId])

        val friend = AppSession.signedIn(server, "+79990005555")
        val screen = Robolectric.buildActivity(ReferralActivity::class.java, ReferralActivity.newIntent(App.instance, campaign.id, linkId)).setup().get()
        val title = awaitMain { screen.findViewById<TextView>(ViewIds.referral_stub_title)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertEquals(App.instance.getString(R.string.referral_invalid_link_title), title)
        assertTrue(linkId to friend in server.server.state.referralUses)
    }

    private companion object {
        const val OLIVE = "org-olive-1"
    }
}
