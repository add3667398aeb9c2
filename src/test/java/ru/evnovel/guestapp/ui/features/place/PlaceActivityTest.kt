package ru.evnovel.guestapp.ui.features.place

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

@RunWith(RobolectricTestRunner::class)
class PlaceActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the place card opened by its Afisha id shows the place's name and address`() {
        AppSession.signedIn(server)
        val intent = PlaceActivity.getIntent(App.instance, 1001L, "feed", null)
        val activity = Robolectric.buildActivity(PlaceActivity::class.java, intent).setup().get()
        val texts = ScreenTexts.awaitShown({ activity.window.decorView }, "1 Market Square")
        assertTrue(texts.toString(), "Copper Kettle Centre" in texts)
        assertTrue(texts.toString(), texts.any { "1 Market Square" in it })
        assertFalse(texts.toString(), "Retry" in texts)
        assertTrue(texts.toString(), texts.containsAll(listOf("Preorder", "Book a table", "Phone", "Directions")))
    }
}
