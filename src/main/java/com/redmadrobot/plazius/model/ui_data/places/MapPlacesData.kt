package com.redmadrobot.plazius.model.ui_data.places

import com.redmadrobot.plazius.model.app.places.CameraState

/**
 * The places the map shows.
 *
 * @param allPlaces every place of the map with its marker icons.
 * @param visiblePlaces the places inside the camera's visible area (all of them while the camera
 * is not known yet).
 * @param selectedPlace the place picked on the map, if any.
 * @param cameraState the camera the visible places were chosen for, if known.
 */
data class MapPlacesData(
    val allPlaces: List<MapPlacesItem>,
    val visiblePlaces: List<MapPlacesItem>,
    val selectedPlace: MapPlacesItem?,
    val cameraState: CameraState?
) {
    companion object {
        /** No places at all, before the map data is loaded. */
        fun empty() = MapPlacesData(emptyList(), emptyList(), null, null)
    }
}
