package com.redmadrobot.plazius.ui.activity.payment_method

import android.os.Looper
import android.webkit.WebView
import app.ids.ViewIds
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** E12: linking a bank card opens the bank's binding page the server starts, returning to the app's server. */
@RunWith(RobolectricTestRunner::class)
class BindCardActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `linking a card opens the binding page the server started`() {
        AppSession.signedIn(server, "+79990000001")
        val screen = Robolectric.buildActivity(BindCardActivity::class.java,
            BindCardActivity.createIntent(App.instance, "profile")).setup().get()
        val webView = screen.findViewById<WebView>(ViewIds.web_view)

        val deadline = System.currentTimeMillis() + 8_000
        while (shadowOf(webView).lastLoadedUrl == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val url = shadowOf(webView).lastLoadedUrl.orEmpty()
        println("URL $url")
        assertTrue(url, url.startsWith(server.server.baseUrl + "bank/card-binding?binding="))
        // The bank returns the guest to the app's server: its address is known from the first request on.
        val returnUrl = synchronized(server.server.state) { server.server.state.bindings.keys.single() }
        assertTrue(returnUrl, returnUrl.startsWith(server.server.baseUrl))
    }
}
