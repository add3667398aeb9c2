package ru.evnovel.guestapp.ui.activity.stamps

import android.widget.TextView
import app.ids.ViewIds
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.loyalty.PlaceLoyalty
import com.redmadrobot.plazius.loyalty.placesListed
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.guestapp.business_logic.gift.GiftRepositoryImpl
import ru.evnovel.guestapp.model.mapper.toOldGift
import ru.evnovel.guestapp.network.api.GiftApi
import ru.evnovel.guestapp.presentation.router.screens.PlaceScreen
import ru.evnovel.guestapp.ui.activity.map.PlacesListMapActivity

/**
 * The guest's gift at a place (the seed's Anna: tiramisu at Olive Yard), as the place card loads
 * it and opens it, and the places where it can be received.
 */
@RunWith(RobolectricTestRunner::class)
class GiftActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the gift screen shows the guest's gift and the places where it is given`() {
        AppSession.signedIn(server, "+79990000001")
        val loyalty = PlaceLoyalty(server)
        val place = loyalty.repository.getOrganizationWithWallet(OLIVE).blockingGet().organization
        val gift = GiftRepositoryImpl(loyalty.api(GiftApi::class.java), loyalty.authHolder).getGifts(OLIVE).blockingGet().single()

        val intent = GiftActivity.getIntentForGift(App.instance, gift.toOldGift(), place)
        val activity = Robolectric.buildActivity(GiftActivity::class.java, intent).setup().get()
        assertEquals("Tiramisu on the house", activity.findViewById<TextView>(ViewIds.gift_info_description).text.toString())
        assertEquals("A gift at Olive Yard", activity.findViewById<TextView>(ViewIds.gift_info_organization).text.toString())

        activity.findViewById<TextView>(ViewIds.gift_info_show_places).performClick()
        val placesIntent = AppSession.nextStartedActivity()!!
        assertEquals(PlacesListMapActivity::class.java.name, placesIntent.component?.className)
        assertEquals(1, placesListed(placesIntent))
    }

    private companion object {
        const val OLIVE = "org-olive-1"
    }
}
