/*
 * Covers the web pre-order screen by playing both sides. openOrderPage starts the screen for
 * org-kettle-1, waits until its WebView records a URL under the stub's web-order path, and
 * downloads that page. placeOrder submits the page's form as its script would, and callPage hands
 * the page's answer to the app through the JavaScript bridge. The server's JSON answer supplies
 * the order id or the error message passed to the bridge, so each test runs page, server and app
 * in that order. The tests then check the started bill, the toast and finish, or that nothing
 * changes.
 */
package ru.evnovel.guestapp.ui.activity.places.weborder

import android.os.Looper
import android.webkit.WebView
import app.ids.ViewIds
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.BillScreen
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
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
import ru.evnovel.guestapp.model.common.WebOrderType

/**
 * E17: the web pre-order opens the place's order page the server signs the guest in to; the order placed
 * there opens its bill in the app, and an order the page refuses ends the web order with the page's message.
 */
@RunWith(RobolectricTestRunner::class)
class WebOrderActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a pre-order placed on the place's web order page opens its bill`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        val (screen, html) = openOrderPage()
        assertTrue(html, "Pre-order at Copper Kettle Centre" in html)

        // The dish's form field name is taken from the input that follows the text starting
        // "Cappuccino, ". The page's own field names are used rather than assumed.
        val dish = Regex("Cappuccino, [^<]*<input name=\"([^\"]+)").find(html)!!.groupValues[1]
        val (status, answer) = placeOrder(html, dish to "2")
        assertEquals(answer, 200, status)
        val orderId = Regex("\"orderId\":\"([^\"]+)").find(answer)!!.groupValues[1]
        callPage(screen, "preorderSuccess", "{\"orderId\":\"$orderId\"}")

        val next = AppSession.nextStartedActivity()!!
        assertEquals(CheckActivity::class.java.name, next.component?.className)
        val bill = ScreenTexts.open(next)
        // 6,40 ₽ is the total of two cappuccinos, which the dish row shows with "× 2".
        val total = ScreenTexts.awaitShown({ bill.window.decorView }, "6,40 ₽")
        assertTrue(total.toString(), "Total" in total && "6,40 ₽" in total)
        assertEquals(listOf("Cappuccino", "6,40 ₽", "× 2"), BillScreen.dishes(bill, "Cappuccino").filter { it.isNotEmpty() })
        val order = synchronized(server.server.state) { server.server.state.order(orderId) }
        assertEquals(listOf("Cappuccino" to 2), order.lines.map { it.name to it.quantity })
        assertTrue(userId in order.userIds)
    }

    @Test
    fun `an order the web order page refuses ends the web order with the page's message`() {
        AppSession.signedIn(server, "+79990000001")
        val (screen, html) = openOrderPage()
        // Only the userId field is sent, so the server refuses the empty order with status 500 and
        // a message.
        val (status, answer) = placeOrder(html)
        assertEquals(answer, 500, status)
        val message = Regex("\"message\":\"([^\"]+)").find(answer)!!.groupValues[1]
        callPage(screen, "preorderError", "{\"message\":\"$message\"}")

        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Choose at least one dish", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        // A refused order must leave no order in the stub's state.
        assertTrue(synchronized(server.server.state) { server.server.state.orders.isEmpty() })
    }

    @Test
    fun `a message of an action the app does not know leaves the web order page open`() {
        AppSession.signedIn(server, "+79990000001")
        val (screen, _) = openOrderPage()
        // notify carries an action the app does not handle, and the screen must stay open with no
        // toast.
        callPage(screen, "notify", "{\"action\":\"didScroll\",\"object\":\"menu\"}")

        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.isFinishing)
        assertTrue(screen.findViewById<WebView>(ViewIds.webView).isShown)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    /** The pre-order screen of Copper Kettle Centre and the page it loaded, signed in for the guest. */
    private fun openOrderPage(): Pair<WebOrderActivity, String> {
        val screen = Robolectric.buildActivity(WebOrderActivity::class.java,
            WebOrderActivity.getIntent(App.instance, "org-kettle-1", WebOrderType.PREORDER)).setup().get()
        val webView = screen.findViewById<WebView>(ViewIds.webView)
        val deadline = System.currentTimeMillis() + 8_000
        // Each pass runs queued main-thread work and then sleeps 20 ms so other threads can
        // progress. It gives up after 8 seconds.
        while (shadowOf(webView).lastLoadedUrl == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // orEmpty turns a missing URL into an empty string, so the next assertion fails with a
        // message rather than a null error.
        val url = shadowOf(webView).lastLoadedUrl.orEmpty()
        assertTrue(url, url.startsWith(server.server.baseUrl + "web-order/org-kettle-1/"))
        assertFalse("Retry" in ScreenTexts.of(screen.window.decorView))
        val page = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, page.responseCode)
        return screen to page.inputStream.reader().readText()
    }

    /** What the page's script does on "Place the order": posts its form with [dishes] chosen; the status and answer. */
    private fun placeOrder(html: String, vararg dishes: Pair<String, String>): Pair<Int, String> {
        // The hidden userId value may be empty, since the pattern allows zero characters. The
        // chosen dishes follow it as name and quantity pairs.
        val form = listOf("userId" to Regex("name=\"userId\" value=\"([^\"]*)").find(html)!!.groupValues[1]) + dishes
        val post = URL(Regex("action=\"([^\"]+)").find(html)!!.groupValues[1]).openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // Only the values are URL-encoded; field names go out as the page wrote them.
        post.outputStream.use { out -> out.write(form.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
        // HttpURLConnection throws when inputStream is read for an error status, so codes of 400
        // and above are read from errorStream.
        val answer = (if (post.responseCode < 400) post.inputStream else post.errorStream).reader().readText()
        return post.responseCode to answer
    }

    /** The page's call of the app's bridge, as its script makes it. */
    private fun callPage(screen: WebOrderActivity, method: String, message: String) {
        val bridge = shadowOf(screen.findViewById<WebView>(ViewIds.webView)).getJavascriptInterface("mobileApp")
        // Finds the bridge method by name with one String parameter and invokes it reflectively,
        // as a script calling mobileApp.<method>(message) would.
        bridge.javaClass.getMethod(method, String::class.java).apply { isAccessible = true }.invoke(bridge, message)
    }
}
