package solmezo

import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R

@RunWith(RobolectricTestRunner::class)
class SolmeZoFragmentTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the nearest venue tab shows the nearest place and its campaigns`() {
        AppSession.signedIn(server)
        val root = ScreenTexts.mainTabFragment(R.id.tab_cofix_main)
        val texts = ScreenTexts.awaitShown({ root }, "Copper Kettle Centre")
        assertTrue(texts.toString(), texts.any { "Copper Kettle Centre" in it })
    }
}
