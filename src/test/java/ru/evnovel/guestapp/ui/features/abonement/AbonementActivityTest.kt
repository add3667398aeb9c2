package ru.evnovel.guestapp.ui.features.abonement

import android.widget.Button
import android.widget.TextView
import app.ids.ViewIds
import clicks.ClickBinder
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
import ru.evnovel.client.R
import ru.evnovel.guestapp.business_logic.abonement.AbonementRepositoryImpl
import ru.evnovel.guestapp.business_logic.coupon.CouponRepositoryImpl
import ru.evnovel.guestapp.network.api.AbonementApi
import ru.evnovel.guestapp.network.api.CouponApi
import ru.evnovel.guestapp.ui.activity.map.PlacesListMapActivity
import ru.evnovel.guestapp.ui.features.coupon.CouponActivity

/**
 * The guest's abonement and coupon at a place (the seed's Anna: ten coffees at Copper Kettle, a
 * lunch coupon at Olive Yard), as the place card loads and opens them, and where each is valid.
 */
@RunWith(RobolectricTestRunner::class)
class AbonementActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the abonement screen shows the guest's abonement and the places where it is valid`() {
        AppSession.signedIn(server, ANNA)
        val loyalty = PlaceLoyalty(server)
        val abonement = AbonementRepositoryImpl(loyalty.api(AbonementApi::class.java), loyalty.authHolder)
            .getAbonements("org-kettle-1").blockingGet().single()

        val activity = Robolectric.buildActivity(AbonementActivity::class.java, AbonementActivity.getIntent(App.instance, abonement)).setup().get()
        assertEquals("Ten coffees", activity.findViewById<TextView>(ViewIds.abonement_title).text.toString())

        // ClickBinder keeps the last click for the whole process, while each test's clock starts anew.
        ClickBinder::class.java.getDeclaredField("lastClickAt").apply { isAccessible = true }.setLong(ClickBinder, 0L)
        activity.findViewById<Button>(ViewIds.abonement_show_places_button).performClick()
        val placesIntent = AppSession.nextStartedActivity()!!
        assertEquals(PlacesListMapActivity::class.java.name, placesIntent.component?.className)
        assertEquals(2, placesListed(placesIntent))
    }

    @Test
    fun `the coupon screen shows the guest's coupon and the places where it is valid`() {
        AppSession.signedIn(server, ANNA)
        val loyalty = PlaceLoyalty(server)
        val coupon = CouponRepositoryImpl(loyalty.api(CouponApi::class.java), loyalty.authHolder)
            .getCoupons("org-olive-1").blockingGet().single()

        val activity = Robolectric.buildActivity(CouponActivity::class.java, CouponActivity.getIntent(App.instance, coupon)).setup().get()
        assertEquals("Lunch -15%", activity.findViewById<TextView>(R.id.tv_title).text.toString())

        activity.findViewById<android.view.View>(R.id.view_btn_switch_to_places).performClick()
        val placesIntent = AppSession.nextStartedActivity()!!
        assertEquals(PlacesListMapActivity::class.java.name, placesIntent.component?.className)
        assertEquals(2, placesListed(placesIntent))
    }

    private companion object {
        const val ANNA = "+79990000001"
    }
}
