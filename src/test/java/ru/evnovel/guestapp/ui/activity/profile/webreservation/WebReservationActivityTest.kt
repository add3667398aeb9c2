package ru.evnovel.guestapp.ui.activity.profile.webreservation

import android.webkit.WebView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R

@RunWith(RobolectricTestRunner::class)
class WebReservationActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the booking page opens for the place with the guest's name, phone and mail filled in`() {
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        val screen = Robolectric.buildActivity(
            WebReservationActivity::class.java,
            WebReservationActivity.newIntent(App.instance, "https://booking.example/widget?x=1", 1001L)
        ).setup().get()
        val webView = screen.findViewById<WebView>(R.id.wvWebView)

        assertTrue(Await.onMain { shadowOf(webView).lastLoadedUrl != null })
        val url = shadowOf(webView).lastLoadedUrl
        assertEquals("https://booking.example/widget#", url.substringBefore("&"))
        assertTrue(url, url.contains("&restaurant_id=1001&"))
        assertTrue(url, url.contains("&user_name=Anna&user_surname=Reed&user_phone=+79990000001&user_mail=anna@example.org"))
    }
}
