/*
 * Contract a places-map presenter uses to drive its screen, covering the place sheet and single
 * places, the carousel, the user's location (which may be null), check-ins, zoom, and a
 * notification permission request.
 */
package places

import android.location.Location
import base.BaseView
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.places.CarouselState
import com.redmadrobot.plazius.model.app.places.PlacesZoomType
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesItem
import app.map.state.PlacesMapWaitingState

interface PlacesView : MvpView, BaseView {

    fun showPlaceSheet(state: PlacesMapWaitingState)

    fun showMapPlace(place: MapPlacesItem)

    fun hideCarousel()

    fun showCarousel(state: CarouselState)

    fun updateUserLocation(userLocation: Location?)

    fun requestNotificationPermission()

    fun showCheckIns(checkIns: List<OrganizationCheckInInfo>)

    fun setZoomType(zoomType: PlacesZoomType)
}
