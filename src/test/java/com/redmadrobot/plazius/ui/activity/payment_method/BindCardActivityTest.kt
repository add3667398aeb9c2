/*
 * Follows card binding across the app's WebView and the server's bank page. The activity is
 * started, and the main looper is idled until the WebView has loaded the binding address. The test
 * fetches that page over HTTP to read its Done link and then replays the link on the WebView
 * client by hand, as the page load that finishes binding. Server state is read under
 * synchronized(state) both before and after billing's cardBinding flag is switched on, so the card
 * shows up on the user only after that switch.
 */
package com.redmadrobot.plazius.ui.activity.payment_method

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import app.ids.ViewIds
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/**
 * E12: linking a bank card opens the bank's binding page the server starts (the billing stand-in's, which binds
 * nothing itself); its Done returns to the app's server, which binds the card where the test switches billing on.
 */
@RunWith(RobolectricTestRunner::class)
class BindCardActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `linking a card opens the bank's page, whose Done binds the card where billing allows`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        val screen = Robolectric.buildActivity(BindCardActivity::class.java,
            BindCardActivity.createIntent(App.instance, "profile")).setup().get()
        val webView = screen.findViewById<WebView>(ViewIds.web_view)

        // The load follows asynchronous calls, so the looper is idled in 20 ms steps for at most 8
        // seconds until the shadow WebView reports a URL.
        val deadline = System.currentTimeMillis() + 8_000
        while (shadowOf(webView).lastLoadedUrl == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // orEmpty turns a timeout into a failed startsWith check with the URL as its message,
        // instead of a null error.
        val url = shadowOf(webView).lastLoadedUrl.orEmpty()
        println("URL $url")
        assertTrue(url, url.startsWith(server.server.baseUrl + "bank/card-binding?binding="))
        // The bank returns the guest to the app's server: its address is known from the first request on.
        val returnUrl = synchronized(server.server.state) { server.server.state.bindings.keys.single() }
        assertTrue(returnUrl, returnUrl.startsWith(server.server.baseUrl))

        val page = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, page.responseCode)
        // The regex captures the href value that follows id="done" in the page markup, and the !!
        // fails the test when the page has no such link.
        val done = Regex("id=\"done\" href=\"([^\"]+)").find(page.inputStream.reader().readText())!!.groupValues[1]
        val state = server.server.state
        assertEquals(returnUrl, done)
        // Before billing is enabled the user still has no card, so opening the bank page alone
        // bound nothing.
        assertNull(synchronized(state) { state.users[userId]!!.card })
        state.billing.cardBinding = true
        val client = shadowOf(webView).webViewClient
        // A false result means the client lets the WebView load the return address itself, and
        // onPageFinished on the next line then reports that load to the screen.
        assertFalse(client.shouldOverrideUrlLoading(webView, done))
        client.onPageFinished(webView, done)
        // The screen closes only after the bind call returns, so isFinishing is polled through
        // Await instead of being read once.
        assertTrue(Await.onMain { screen.isFinishing })
        assertEquals("The card has been added", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The card the server bound is stored on the signed-in user with this description.
        assertEquals("•••• 4242", synchronized(state) { state.users[userId]!!.card?.description })
    }
}
