/*
 * Checks that the information screen loads a document from the stub server, rather than its error
 * state, for both the FAQ and the user agreement, and that the about screen shows the installed
 * package's version name. openedDocument builds the screen and waits for its WebView to record a
 * URL. It then fetches that URL itself and returns only the body, which the test compares with the
 * text the stub serves.
 */
package ru.evnovel.guestapp.ui.activity.information

import android.webkit.WebView
import android.widget.TextView
import app.information.InformationLink
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.activity.profile.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router

@RunWith(RobolectricTestRunner::class)
class InformationActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the FAQ and the user agreement open the documents the server names, and about shows the version`() {
        AppSession.signedIn(server)
        assertEquals("<h1>Questions and answers</h1><p>Version 1.3</p>", openedDocument(InformationLink.LinkType.FAQ))
        assertEquals("<h1>User agreement</h1><p>Version 2.1</p>", openedDocument(InformationLink.LinkType.USER_AGREEMENT))

        val about = Robolectric.buildActivity(AboutActivity::class.java, AboutActivity.createIntent(App.instance)).setup().get()
        // The expected version is read from the package manager rather than written into the test,
        // so it follows whatever the build sets.
        val version = App.instance.packageManager.getPackageInfo(App.instance.packageName, 0).versionName
        assertTrue(about.findViewById<TextView>(R.id.version_text).text.contains(version.toString()))
    }

    /** The body of the document the screen opens, which the stub serves at its own address. */
    private fun openedDocument(type: InformationLink.LinkType): String {
        val screen = Robolectric.buildActivity(InformationActivity::class.java, Router.getInformationScreenIntent(App.instance, type))
            .setup().get()
        val webView = screen.findViewById<WebView>(R.id.web_view)
        // Robolectric's WebView only records the URL it is given. The test therefore waits until
        // one is recorded, and further down fetches the page itself.
        Await.onMain { shadowOf(webView).lastLoadedUrl != null }
        assertFalse("Retry" in ScreenTexts.of(screen.window.decorView))
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith(server.server.baseUrl + "docs/"))
        // Keeps only the text between the body tags, so "<h1>User agreement</h1><p>Version
        // 2.1</p>" compares without the page's head.
        return URL(url).readText().substringAfter("<body>").substringBefore("</body>")
    }
}
