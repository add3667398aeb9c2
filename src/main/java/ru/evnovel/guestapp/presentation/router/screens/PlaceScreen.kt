/*
 * Builds the Cicerone screens of the place card and of the screens the card leads to. Most
 * factories wrap a lambda in ActivityScreen, so a new target needs only one function. The card has
 * its own class because it picks its call by the kind of id. The navigator asks for the intent
 * when it applies the command and passes its own context.
 */
package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import ru.evnovel.guestapp.core.model.Abonement
import ru.evnovel.guestapp.core.model.Coupon
import ru.evnovel.guestapp.core.model.gift.Gift
import ru.evnovel.guestapp.core.model.gift.GiftGroup
import ru.evnovel.guestapp.dto.map.MapParams
import ru.evnovel.guestapp.model.GalleryItem
import ru.evnovel.guestapp.model.common.WebOrderType
import ru.evnovel.guestapp.model.mapper.toOldGift
import ru.evnovel.guestapp.model.place.PlaceAboutType
import ru.evnovel.guestapp.model.place.PlaceId
import ru.evnovel.guestapp.ui.activity.map.PlacesListMapActivity
import ru.evnovel.guestapp.ui.activity.places.gallery.GalleryActivity
import ru.evnovel.guestapp.ui.activity.places.weborder.WebOrderActivity
import ru.evnovel.guestapp.ui.activity.stamps.GiftActivity
import ru.evnovel.guestapp.ui.activity.stamps.gift.GiftGroupActivity
import ru.evnovel.guestapp.ui.features.abonement.AbonementActivity
import ru.evnovel.guestapp.ui.features.coupon.CouponActivity
import ru.evnovel.guestapp.ui.features.place.PlaceActivity
import ru.evnovel.guestapp.ui.features.place_about.PlaceAboutActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * The place card and the screens it leads to.
 */
object PlaceScreen {

    /**
     * The place card for either kind of id. [clickSource] is the analytics source of the opening
     * (a deep link or a push by default).
     */
    fun getPlaceScreen(
        placeId: PlaceId,
        clickSource: String = Events.PlaceScreenSource.OTHER.value
    ): SupportAppScreen = PlaceActivityScreen(placeId, clickSource)

    /**
     * The place id is the plain string form, not a PlaceId.
     */
    fun getWebOrderScreen(placeId: String, orderType: WebOrderType): SupportAppScreen =
        ActivityScreen { WebOrderActivity.getIntent(it, placeId, orderType) }

    /**
     * The place on a map in whichever maps app the device has, marked with its address.
     */
    fun getMapAppScreen(address: String, coordinates: LatLng): SupportAppScreen =
        ActivityScreen {
            // The point goes into the URI unencoded, for example latitude 55.75 and longitude
            // 37.62 give "55.75,37.62".
            val point = "${coordinates.latitude},${coordinates.longitude}"
            // For that point and the address "Main St 1" the URI is
            // geo:55.75,37.62?q=55.75,37.62(Main%20St%201); encoding the address keeps spaces and
            // brackets in it from breaking the label. The intent names no package, so the system
            // picks the maps app.
            Intent(Intent.ACTION_VIEW, Uri.parse("geo:$point?q=$point(${Uri.encode(address)})"))
        }

    /**
     * The abonement object goes to the activity as given.
     */
    fun getAbonementScreen(abonement: Abonement): SupportAppScreen =
        ActivityScreen { AbonementActivity.getIntent(it, abonement) }

    /**
     * The coupon object goes to the activity as given.
     */
    fun getCouponScreen(coupon: Coupon): SupportAppScreen =
        ActivityScreen { CouponActivity.getIntent(it, coupon) }

    /**
     * GiftActivity takes the older gift model, so the gift is converted with toOldGift before it
     * is passed along with the place.
     */
    fun getGiftScreen(gift: Gift, placeInfo: OrganizationInfo): SupportAppScreen =
        ActivityScreen { GiftActivity.getIntentForGift(it, gift.toOldGift(), placeInfo) }

    /**
     * The group is passed without conversion, unlike the single gift above.
     */
    fun getGiftGroupScreen(group: GiftGroup, placeInfo: OrganizationInfo): SupportAppScreen =
        ActivityScreen { GiftGroupActivity.getIntent(it, group, placeInfo) }

    /** Places on a map with a list, as [params] describe them. */
    fun getPlacesMapScreen(params: MapParams): SupportAppScreen =
        ActivityScreen { PlacesListMapActivity.getIntent(it, params) }

    /**
     * The photo list goes to the gallery activity in the order given.
     */
    fun getGalleryScreen(photos: List<GalleryItem>): SupportAppScreen =
        ActivityScreen { GalleryActivity.getIntent(it, photos) }

    /**
     * The organization may be null and is passed on as null.
     */
    fun getPlaceAboutScreen(type: PlaceAboutType, organization: OrganizationWithWallet?): SupportAppScreen =
        ActivityScreen { PlaceAboutActivity.getIntent(it, type, organization) }

    /**
     * Opens the place card for either kind of PlaceId together with the analytics source.
     */
    private class PlaceActivityScreen(
        private val placeId: PlaceId,
        private val clickSource: String
    ) : SupportAppScreen() {

        /**
         * Each kind of id is unwrapped to its inner id and passed with clickSource and a null last
         * argument; with no else branch, a new kind of PlaceId needs a branch here.
         */
        override fun getActivityIntent(context: Context): Intent =
            when (placeId) {
                is PlaceId.Afisha -> PlaceActivity.getIntent(context, placeId.id, clickSource, null)
                is PlaceId.Evnovel -> PlaceActivity.getIntent(context, placeId.id, clickSource, null)
            }
    }

    /** An activity screen whose intent [intentOf] builds. */
    private class ActivityScreen(private val intentOf: (Context) -> Intent) : SupportAppScreen() {

        /**
         * The lambda runs each time the navigator asks for the intent, using the navigator's
         * context.
         */
        override fun getActivityIntent(context: Context): Intent = intentOf(context)
    }
}
