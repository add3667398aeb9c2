package ru.evnovel.guestapp.usecase.place

import com.google.android.gms.maps.model.LatLng
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import ru.evnovel.guestapp.core.model.Abonement
import ru.evnovel.guestapp.core.model.Coupon
import ru.evnovel.guestapp.core.model.gift.Gift
import ru.evnovel.guestapp.core.model.gift.GiftGroup
import ru.evnovel.guestapp.dto.map.MapParams
import ru.evnovel.guestapp.model.GalleryItem
import ru.evnovel.guestapp.model.common.WebOrderType
import ru.evnovel.guestapp.model.place.PlaceAboutType

/**
 * Where the place card leads.
 */
sealed class PlaceNavigationAction {

    /** The web pre-order (or abonement purchase) of the place with this Evnovel id. */
    class SwitchToWebOrderAction(val placeId: String, val orderType: WebOrderType) : PlaceNavigationAction()

    /** The route to the place in a maps app. */
    class SwitchToMapAppAction(val address: String, val coordinates: LatLng) : PlaceNavigationAction()

    class SwitchToAbonementAction(val abonement: Abonement) : PlaceNavigationAction()

    class SwitchToCouponAction(val coupon: Coupon) : PlaceNavigationAction()

    class SwitchToGiftAction(val gift: Gift, val placeInfo: OrganizationInfo) : PlaceNavigationAction()

    class SwitchToGiftGroupAction(val group: GiftGroup, val placeInfo: OrganizationInfo) : PlaceNavigationAction()

    /** Places on a map, e.g. the other places of the chain. */
    class SwitchToPlacesAction(val params: MapParams) : PlaceNavigationAction()

    class SwitchToGalleryAction(val photos: List<GalleryItem>) : PlaceNavigationAction()

    /** The about screen of this type; the rank screen also gets the place with its wallet. */
    class SwitchToPlaceAboutAction(
        val type: PlaceAboutType,
        val organization: OrganizationWithWallet? = null
    ) : PlaceNavigationAction()
}
