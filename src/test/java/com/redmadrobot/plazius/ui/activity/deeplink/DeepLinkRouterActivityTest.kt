package com.redmadrobot.plazius.ui.activity.deeplink

import android.content.Intent
import android.net.Uri
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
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
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("guestapp://place?id=1001")).setPackage(App.instance.packageName)
        val router = App.instance.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        Robolectric.buildActivity(Class.forName(router).asSubclass(android.app.Activity::class.java), link).setup()

        val start = AppSession.nextStartedActivity()!!
        assertEquals(StartActivity::class.java.name, start.component!!.className)
        Robolectric.buildActivity(StartActivity::class.java, start).setup()
        assertEquals(PlaceActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
    }
}
