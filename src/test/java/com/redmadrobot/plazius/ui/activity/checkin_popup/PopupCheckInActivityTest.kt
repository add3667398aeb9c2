package com.redmadrobot.plazius.ui.activity.checkin_popup

import android.view.View
import android.widget.TextView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R

/**
 * The check-in popup the map opens for the places near the guest: it offers the nearest place,
 * and checking in there shows what that place offers, check-in at a table among it.
 */
@RunWith(RobolectricTestRunner::class)
class PopupCheckInActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `checking in at the offered nearby place shows its services with table check-in`() {
        val userId = AppSession.signedIn(server)
        // The places as the app converts them from the server's organisation info.
        val nearby = listOf("org-kettle-1", "org-olive-1").map {
            OrganizationInfoConverter.fromNetwork(server.api.getOrganizationInfo(it, userId).blockingGet()).toCheckInPlaceInfo()
        }

        val popup = Robolectric.buildActivity(PopupCheckInActivity::class.java,
            PopupCheckInActivity.createIntent(App.instance, nearby)).setup().get()
        AppSession.nextStartedActivity(timeoutMs = 200)
        assertEquals("Copper Kettle Centre", popup.findViewById<TextView>(R.id.nearby_places_organization_name).text.toString())

        popup.findViewById<View>(R.id.nearby_places_check_in_button).performClick()
        AppSession.nextStartedActivity(timeoutMs = 200)
        assertEquals("Copper Kettle Centre", popup.findViewById<TextView>(R.id.servicesOrganizationName).text.toString())
        assertEquals(View.VISIBLE, popup.findViewById<View>(R.id.servicesTableButton).visibility)
    }
}
