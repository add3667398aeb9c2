package ru.evnovel.guestapp.ui.features.favorites

import android.widget.ImageView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.features.place.PlaceActivity

/**
 * The seed's Anna keeps Copper Kettle Centre and Olive Yard as favourites: after the app's start
 * the place card's heart shows Olive Yard as one, a tap takes it off at the server, and the
 * favourites list follows.
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesFragmentTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the heart shows the guest's favourite from the server, a tap takes it off there and the favourites list follows`() {
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        AppSession.locatedAt()
        AppSession.launch()
        val anna = server.server.state.userByPhone(Await.SEEDED_GUEST_PHONE)!!
        // The start flow loads the guest's favourites
        assertTrue(Await.onMain { server.server.log.any { it.startsWith("GET /favorites") } })
        assertTrue(Await.onMain { AppSession.storage().getFavoriteCacheTime() != null })

        val card = Robolectric.buildActivity(PlaceActivity::class.java, PlaceActivity.getIntent(App.instance, 2001L, "feed", null)).setup().get()
        ScreenTexts.awaitShown({ card.window.decorView }, "Olive Yard")
        val heart = card.findViewById<ImageView>(R.id.place_favorite_button)
        assertTrue(Await.onMain { heart.isShown && heart.isSelected })
        assertTrue("the heart shows its picture", heart.drawable != null)
        heart.performClick()
        assertTrue(Await.onMain { 2001L !in synchronized(server.server.state) { anna.favorites.keys.toSet() } })

        val root = ScreenTexts.mainTabFragment(R.id.tab_favorites)
        val texts = ScreenTexts.awaitShown({ root }, "Copper Kettle Centre")
        assertTrue(texts.toString(), "Copper Kettle Centre" in texts)
        assertFalse(texts.toString(), "Olive Yard" in texts)
    }
}
