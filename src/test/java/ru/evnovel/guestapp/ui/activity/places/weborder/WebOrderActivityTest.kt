package ru.evnovel.guestapp.ui.activity.places.weborder

import android.os.Looper
import android.webkit.WebView
import app.ids.ViewIds
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.guestapp.model.common.WebOrderType

/** E17: the web pre-order opens the place's order page the server signs the guest in to. */
@RunWith(RobolectricTestRunner::class)
class WebOrderActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a pre-order opens the place's web order page for the signed-in guest`() {
        AppSession.signedIn(server, "+79990000001")
        val screen = Robolectric.buildActivity(WebOrderActivity::class.java,
            WebOrderActivity.getIntent(App.instance, "org-kettle-1", WebOrderType.PREORDER)).setup().get()
        val webView = screen.findViewById<WebView>(ViewIds.webView)

        val deadline = System.currentTimeMillis() + 8_000
        while (shadowOf(webView).lastLoadedUrl == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val url = shadowOf(webView).lastLoadedUrl.orEmpty()
        println("URL $url")
        assertTrue(url, url.startsWith(server.server.baseUrl + "web-order/org-kettle-1/"))
        assertFalse("Retry" in ScreenTexts.of(screen.window.decorView))
    }
}
