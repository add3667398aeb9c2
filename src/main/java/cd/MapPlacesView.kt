package cd

import android.location.Location
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.places.CarouselState
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesData

/**
 * A map that shows a fixed list of places (e.g. the places of one chain) with their carousel.
 */
interface MapPlacesView : MvpView {

    fun showLoading()

    fun showPlaces(mapPlacesLocationData: MapPlacesData)

    /** Frames the camera on [locations]. */
    fun showLocations(locations: List<Location>)

    fun showUserLocation(location: Location)

    /** The user's location is permitted but not known yet: the permission is asked again. */
    fun onLocationPermissionRequired()

    fun showLocationError()

    fun setCarouselState(state: CarouselState)
}
