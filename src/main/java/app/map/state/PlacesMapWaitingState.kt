/*
 * Immutable snapshot of the places map screen: four visibility flags plus the places data the map
 * renders.
 */
package app.map.state

import com.redmadrobot.plazius.model.ui_data.places.MapPlacesData

data class PlacesMapWaitingState (
    val showProgress: Boolean,
    val showErrorCoach: Boolean,
    val showMapAppGeoCoach: Boolean,
    val showMapDeviceGeoCoach: Boolean,
    val mapPlacesData: MapPlacesData
)
