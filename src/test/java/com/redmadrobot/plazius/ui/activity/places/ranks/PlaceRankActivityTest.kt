/*
 * Tests the rank screen and the bonus screen for one signed-in phone number at one place. The rank
 * test first reads the wallet through PlaceLoyalty's repository to confirm the seeded rank. It
 * then builds the screen's intent from that same organization and wallet, and delays the io
 * scheduler while the activity is being built. Both tests then poll with awaitMain until a view
 * reaches the state they expect, and assertNotNull or assertEquals fails when the wait yields
 * null.
 */
package com.redmadrobot.plazius.ui.activity.places.ranks

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.loyalty.PlaceLoyalty
import com.redmadrobot.plazius.loyalty.PlaceLoyalty.Companion.awaitMain
import com.redmadrobot.plazius.model.app.organization.OrganizationInfoShortData
import com.redmadrobot.plazius.network.StubServerRule
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.guestapp.ui.activity.places.wallet.BonusesInfoActivity

/**
 * The guest's rank and bonus balance at a place (the seed's Anna: Silver with 350 at Copper Kettle
 * Centre), on the rank screen the place card opens and on the bonus screen the profile opens.
 */
@RunWith(RobolectricTestRunner::class)
class PlaceRankActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the rank screen lists the place's three ranks, the guest's Silver among them, and its info icon tells about ranks`() {
        AppSession.signedIn(server, ANNA)
        val place = PlaceLoyalty(server).repository.getOrganizationWithWallet(KETTLE).blockingGet()
        assertEquals("Silver", place.wallet?.currentRankName)

        val intent = PlaceRankActivity.createIntent(App.instance, OrganizationInfoShortData(place.organization, place.wallet))
        // The ranks come 600 ms late, after the screen's last layout pass.
        RxJavaPlugins.setIoSchedulerHandler { io -> Schedulers.from { io.scheduleDirect(it, 600, TimeUnit.MILLISECONDS) } }
        val activity = try {
            Robolectric.buildActivity(PlaceRankActivity::class.java, intent).setup().get()
        } finally {
            // The handler is cleared in finally so the delay does not carry over to later tests,
            // even when setup throws.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        val recycler = activity.findViewById<RecyclerView>(ViewIds.place_rank_recycler)

        // The three ranks and the filler under them.
        assertNotNull(awaitMain { recycler.adapter?.itemCount?.takeIf { it == 4 } })

        // The toolbar's right icon opens the about-ranks screen, which is then opened from its
        // intent to read its texts.
        activity.findViewById<View>(ViewIds.view_toolbar_right_icon).performClick()
        val about = ScreenTexts.of(ScreenTexts.open(AppSession.nextStartedActivity()!!).window.decorView)
        assertTrue(about.toString(), about.containsAll(listOf("About ranks", "We will tell you when your rank changes")))
    }

    @Test
    fun `the bonus screen shows the guest's balance at the place`() {
        AppSession.signedIn(server, ANNA)
        val intent = BonusesInfoActivity.getIntent(App.instance, KETTLE)
        val activity = Robolectric.buildActivity(BonusesInfoActivity::class.java, intent).setup().get()
        val rows = activity.findViewById<LinearLayout>(ViewIds.bonusesContainer)

        // The wait lasts until the container has at least one row, and then reads the amount view
        // inside the rows.
        val amount = awaitMain { rows.takeIf { it.childCount > 0 }?.findViewById<TextView>(ViewIds.bonusAmount)?.text?.toString() }
        // The seeded balance of 350 appears as 3,50 followed by a unit after a space, and
        // substringBefore drops that unit.
        assertEquals("3,50", amount?.substringBefore(" "))
    }

    private companion object {
        /**
         * The phone number the session signs in with, which the seed gives a Silver rank at
         * KETTLE.
         */
        const val ANNA = "+79990000001"
        const val KETTLE = "org-kettle-1"
    }
}
