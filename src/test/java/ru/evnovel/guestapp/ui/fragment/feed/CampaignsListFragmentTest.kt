/*
 * Opens the campaigns tab of a signed-in guest's main screen and waits for a stub campaign's title
 * to appear. The tab must then show that title and no retry prompt.
 */
package ru.evnovel.guestapp.ui.fragment.feed

import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R

@RunWith(RobolectricTestRunner::class)
class CampaignsListFragmentTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the campaigns tab lists the city's campaigns`() {
        AppSession.signedIn(server)
        val root = ScreenTexts.mainTab(R.id.tab_campaigns)
        val texts = ScreenTexts.awaitShown({ root }, "Sixth coffee free")
        assertTrue(texts.toString(), texts.any { "Sixth coffee free" in it })
        // "Retry" must match a whole text, while the title may sit inside a longer one.
        assertFalse(texts.toString(), "Retry" in texts)
    }
}
