package com.redmadrobot.plazius.ui.view.places.nearby

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo

/**
 * The places found near the guest, one of them picked, with the check-in exits for it.
 */
interface NearbyPlacesView : MvpView {
    fun showNearbyPlaces(nearbyPlaces: List<OrganizationCheckInInfo>)

    fun showPlaceInfo(place: OrganizationCheckInInfo)

    fun confirmCheckIn(place: OrganizationCheckInInfo)

    fun showCheckInPopup(place: OrganizationCheckInInfo)

    fun openWebOrder(place: OrganizationCheckInInfo)
}
