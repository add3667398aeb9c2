/*
 * Drives the booking web screen under Robolectric against the stub server. The first test builds
 * WebReservationActivity from its intent and reads the address its WebView loaded. The second
 * reaches the same screen from a place card's Book a table and then plays the page's part by hand,
 * in order: it fetches the page over HTTP, calls the screen's WebViewClient, posts the page's
 * form, and invokes the JavaScript interface registered on the WebView. It checks that the
 * reservation is not finished before that last call and is finished after it.
 */
package ru.evnovel.guestapp.ui.activity.profile.webreservation

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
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
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.features.place.PlaceActivity
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class WebReservationActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the booking page opens for the place with the guest's name, phone and mail filled in`() {
        // Signs the app in as the seeded guest, whose name, phone and mail the booking address is
        // expected to carry.
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        // The widget address carries its own query, and the place id is 1001; setup() takes the
        // activity through create, start and resume.
        val screen = Robolectric.buildActivity(
            WebReservationActivity::class.java,
            WebReservationActivity.newIntent(App.instance, "https://booking.example/widget?x=1", 1001L)
        ).setup().get()
        val webView = screen.findViewById<WebView>(R.id.wvWebView)

        // Waits through Await.onMain until the WebView's shadow has recorded a loaded address.
        assertTrue(Await.onMain { shadowOf(webView).lastLoadedUrl != null })
        val url = shadowOf(webView).lastLoadedUrl
        // Everything before the first '&' must be the widget address without its '?x=1' query,
        // followed by '#'. The parameters go in the fragment, each introduced by '&'.
        assertEquals("https://booking.example/widget#", url.substringBefore("&"))
        // The 1001 passed to newIntent appears as restaurant_id, with more parameters after it.
        assertTrue(url, url.contains("&restaurant_id=1001&"))
        // The guest's details must come in this order, with the phone's '+' left unencoded.
        assertTrue(url, url.contains("&user_name=Anna&user_surname=Reed&user_phone=+79990000001&user_mail=anna@example.org"))
    }

    @Test
    fun `Book a table opens the place's booking page, whose confirm keeps the booking and marks it finished`() {
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        val card = Robolectric.buildActivity(PlaceActivity::class.java, PlaceActivity.getIntent(App.instance, 2001L, "feed", null)).setup().get()
        ScreenTexts.awaitShown({ card.window.decorView }, "Book a table")
        ScreenTexts.tap(card.window.decorView, "Book a table")
        // Book a table starts another activity, and ScreenTexts.open runs the recorded intent so
        // its WebView can be found.
        val webView = ScreenTexts.open(AppSession.nextStartedActivity()!!).findViewById<WebView>(R.id.wvWebView)
        assertTrue(Await.onMain { shadowOf(webView).lastLoadedUrl != null })
        val pageUrl = shadowOf(webView).lastLoadedUrl
        // The stub server serves the loaded address, so a plain HttpURLConnection fetches the page
        // the WebView would show.
        val page = URL(pageUrl).openConnection() as HttpURLConnection
        assertEquals(200, page.responseCode)
        val html = page.inputStream.reader().readText()
        assertTrue(html, "Book a table at Olive Yard" in html)
        val client = shadowOf(webView).webViewClient
        // The test calls onPageFinished itself, as a WebView would after loading; the client is
        // expected to answer by loading a script call.
        client.onPageFinished(webView, pageUrl)
        // Expects the client's last load to contain a call of the form
        // name.method(window.location.hash). Group 1 is the interface's name and group 2 its
        // method; !! fails the test if no such call was loaded.
        val hook = Regex("(\\w+)\\.(\\w+)\\(window.location.hash\\)").find(shadowOf(webView).lastLoadedUrl)!!.groupValues

        // What the page's script does on Confirm: post the form, filled from the app's '#' parameters, then go to its confirm link.
        val params = Uri.parse(pageUrl).fragment!!.split('&').filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
        // Returns the first capture group of the first match in the page's HTML; a missing match
        // throws here.
        fun field(pattern: String) = Regex(pattern).find(html)!!.groupValues[1]
        // Takes the date input's preset value, the first time option and two guests from the page,
        // and the name, phone and mail from the fragment.
        val form = mapOf("date" to field("name=\"date\" type=\"date\" value=\"([^\"]+)"), "time" to field("<option>([^<]+)"), "guests" to "2",
            "name" to "${params["user_name"]} ${params["user_surname"]}", "phone" to params.getValue("user_phone"), "email" to params.getValue("user_mail"))
        val post = URL(field("action=\"([^\"]+)")).openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // Values are URL-encoded in UTF-8 so that the phone's '+' and the space in the name
        // survive; keys are written as they are.
        post.outputStream.use { out -> out.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray()) }
        // A successful post must answer 204 No Content.
        assertEquals(204, post.responseCode)
        // The href is appended to the page address without its fragment, so it must be relative to
        // that address. Its fragment is what the bridge receives.
        val confirm = Uri.parse(pageUrl.substringBefore('#') + field("id=\"confirm\" href=\"([^\"]+)"))
        // A main-frame GET with a user gesture, built by hand because the client is called
        // directly.
        val request = object : WebResourceRequest {
            override fun getUrl() = confirm
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Following the confirm link is left to the WebView (false), and by itself it does not
        // mark the reservation finished.
        assertFalse(client.shouldOverrideUrlLoading(webView, request))
        assertFalse(AppSession.storage().isReservationFinished())
        val bridge = shadowOf(webView).getJavascriptInterface(hook[1])
        // Passes '#' plus the confirm fragment, the window.location.hash the page would hand over
        // after reaching the confirm link. isAccessible lets the reflective call reach the method
        // whatever its visibility.
        bridge.javaClass.getMethod(hook[2], String::class.java).apply { isAccessible = true }.invoke(bridge, "#" + confirm.fragment)

        assertTrue(AppSession.storage().isReservationFinished())
        // The stub server's threads share this state, so it is read under its lock; single() also
        // requires exactly one booking.
        val booking = synchronized(server.server.state) { server.server.state.reservations.single() }
        // The booking holds the signed-in guest's id and the name and mail the form posted.
        assertEquals(listOf("user-anna", "Anna Reed", "anna@example.org"), listOf(booking["userId"], booking["name"], booking["email"]))
    }
}
