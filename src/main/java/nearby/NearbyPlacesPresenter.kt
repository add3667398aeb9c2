package nearby

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.ui.view.places.nearby.NearbyPlacesView

/**
 * Offers the places found near the guest. The first one is picked at the start; the guest may
 * pick another one, and the check-in button goes on with the picked place.
 */
@InjectViewState
class NearbyPlacesPresenter(
    private val nearestOrganizations: List<OrganizationCheckInInfo>
) : BasePresenter<NearbyPlacesView>() {

    private var selectedPlace: OrganizationCheckInInfo? = nearestOrganizations.firstOrNull()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showNearbyPlaces(nearestOrganizations)
        selectedPlace?.let { viewState.showPlaceInfo(it) }
    }

    fun onPlaceSelected(place: OrganizationCheckInInfo) {
        selectedPlace = place
        viewState.showPlaceInfo(place)
    }

    /**
     * A place where guests can neither check in at a table nor by payment code only takes
     * pre-orders: the web order opens for it. Any other place is checked in at.
     */
    fun onCloseClicked() {
        val place = selectedPlace ?: return
        if (!place.isCheckInTableSupported && !place.isCheckInWithRpkCodeSupported) {
            viewState.openWebOrder(place)
        } else {
            viewState.confirmCheckIn(place)
        }
    }
}
