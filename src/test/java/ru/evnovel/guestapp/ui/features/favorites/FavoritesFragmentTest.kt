package ru.evnovel.guestapp.ui.features.favorites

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
class FavoritesFragmentTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the favourites tab lists the places the guest keeps as favourites`() {
        AppSession.signedIn(server, "+79990000001")
        val root = ScreenTexts.mainTabFragment(R.id.tab_favorites)
        // Without a location fix the favourites wait out the location lookup (10 s) and then load by city
        val texts = ScreenTexts.awaitShown({ root }, "Copper Kettle Centre", timeoutMs = 20_000)
        assertTrue(texts.toString(), "Copper Kettle Centre" in texts)
    }
}
