/*
 * Each test drives a deep link the way the system delivers one. It builds a VIEW intent limited to
 * the app's package, asks the package manager which activity handles it, starts that activity
 * under Robolectric, and then follows the started intents one hop at a time through
 * AppSession.nextStartedActivity. Both links must pass through StartActivity, so each test starts
 * StartActivity with the exact intent it was handed and checks the hop after it. The campaign test
 * also builds the campaign screen and reads its texts.
 */
package com.redmadrobot.plazius.ui.activity.deeplink

import android.content.Intent
import android.net.Uri
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.activity.firebase.FirebaseRouterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.guestapp.ui.features.place.PlaceActivity
import ru.evnovel.guestapp.ui.features.start.StartActivity

@RunWith(RobolectricTestRunner::class)
class DeepLinkRouterActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a place link opens the app through the start screen on that place's card`() {
        AppSession.signedIn(server)
        // Limiting the intent to the app's package makes resolveActivity consider only this app's
        // manifest filters for the guestapp scheme.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("guestapp://place?id=1001")).setPackage(App.instance.packageName)
        // The handler class comes from the manifest rather than being named in the test, and the
        // !! fails the test when no activity declares a matching filter.
        val router = App.instance.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        Robolectric.buildActivity(Class.forName(router).asSubclass(android.app.Activity::class.java), link).setup()

        // The router must start a next screen, and the !! fails the test when it started none.
        val start = AppSession.nextStartedActivity()!!
        assertEquals(StartActivity::class.java.name, start.component!!.className)
        Robolectric.buildActivity(StartActivity::class.java, start).setup()
        assertEquals(PlaceActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
    }

    @Test
    fun `a dynamic link to a campaign opens the app through the start screen on the campaign`() {
        AppSession.signedIn(server)
        // The inner link is percent-encoded so its own '?' and '=' stay inside the link parameter
        // of the outer https address.
        val deepLink = Uri.encode("guestapp://campaign?campaignId=camp-welcome")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://guestapp.page.link/?link=$deepLink"))
            .setPackage(App.instance.packageName)
        val router = App.instance.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        // The https address must resolve to the dynamic-link router, so the resolved class is
        // asserted before the router is started.
        assertEquals(FirebaseRouterActivity::class.java.name, router)
        Robolectric.buildActivity(FirebaseRouterActivity::class.java, link).setup()

        val start = AppSession.nextStartedActivity()!!
        assertEquals(StartActivity::class.java.name, start.component!!.className)
        Robolectric.buildActivity(StartActivity::class.java, start).setup()
        val campaignIntent = AppSession.nextStartedActivity()!!
        // The campaign screen's class is read from the intent that StartActivity produced, so the
        // test names no campaign activity itself.
        val campaign = Robolectric.buildActivity(
            Class.forName(campaignIntent.component!!.className).asSubclass(android.app.Activity::class.java), campaignIntent
        ).setup().get()
        val shown = ScreenTexts.awaitShown({ campaign.window.decorView }, "Welcome bonus")
        // The collected texts become the failure message, which shows what the screen displayed
        // instead.
        assertTrue(shown.toString(), "Welcome bonus" in shown)
    }
}
