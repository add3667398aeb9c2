package ru.evnovel.guestapp.ui.activity.promocode

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.loyalty.PlaceLoyalty.Companion.awaitMain
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R

/**
 * A promo code entered at a place (the seed's Ember Grill, whose campaign opens with GRILL): a code
 * that opens nothing leads to the error screen, the campaign's code activates it and closes; a code
 * that opens two campaigns lists them to activate one.
 */
@RunWith(RobolectricTestRunner::class)
class EnterPromocodeActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a wrong code opens the error screen and the place's code activates its campaign`() {
        val userId = AppSession.signedIn(server)
        val intent = EnterPromocodeActivity.getIntent(App.instance, PromocodeCampaignPlaceInfo("Ember Grill", null), placeId = "org-ember-1")
        val activity = Robolectric.buildActivity(EnterPromocodeActivity::class.java, intent).setup().get()
        // back, with its picture and a finger's size, at the top; the field under it, Activate under the field
        activity.findViewById<EditText>(R.id.enter_promocode_input).setText("COFFEE")
        val field = ScreenTexts.shownAt(activity.window.decorView, "COFFEE")
        val back = activity.findViewById<ImageView>(R.id.toolbar_left_icon)
        assertTrue(back.drawable != null && back.height >= 48 * back.resources.displayMetrics.density && ScreenTexts.inWindow(back).bottom <= field.top)
        assertTrue(field.bottom <= ScreenTexts.shownAt(activity.window.decorView, "Activate").top)

        submit(activity, "COFFEE")
        assertEquals(EnterPromocodeStubActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)

        Thread.sleep(500) // the button takes one tap per 400 ms
        submit(activity, "GRILL")
        awaitMain { activity.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(setOf("camp-grill"), server.server.state.users[userId]!!.activatedCampaigns)
    }

    @Test
    fun `a code that opens two campaigns lists them, and a campaign activated on a list shows so there`() {
        val userId = AppSession.signedIn(server)
        synchronized(server.server.state) {
            val grill = server.server.state.campaigns.first { it.get("id").asString == "camp-grill" }
            server.server.state.campaigns += grill.deepCopy().apply { addProperty("id", "camp-grill-lunches"); addProperty("name", "Grill lunches") }
        }
        val intent = EnterPromocodeActivity.getIntent(App.instance, PromocodeCampaignPlaceInfo("Ember Grill", null), placeId = "org-ember-1")
        submit(Robolectric.buildActivity(EnterPromocodeActivity::class.java, intent).setup().get(), "GRILL")
        val list = AppSession.nextStartedActivity()!!
        // the list is open twice at once, as when the guest enters the code again from another screen
        val first = ScreenTexts.open(list)
        ScreenTexts.open(list)
        ScreenTexts.awaitShown({ first.window.decorView }, "Grill lunches")

        ScreenTexts.tap(first.window.decorView, "Activate")
        assertTrue(ScreenTexts.awaitShown({ first.window.decorView }, "Promo code activated").contains("Promo code activated"))
        assertEquals(1, server.server.state.users[userId]!!.activatedCampaigns.count { it.startsWith("camp-grill") })
    }

    private fun submit(activity: Activity, code: String) {
        activity.findViewById<EditText>(R.id.enter_promocode_input).setText(code)
        activity.findViewById<Button>(R.id.enter_promocode_button).performClick()
    }
}
