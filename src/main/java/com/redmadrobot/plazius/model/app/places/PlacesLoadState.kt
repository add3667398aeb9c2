package com.redmadrobot.plazius.model.app.places

import com.redmadrobot.evnovel.model.common.ProcessingState
import com.redmadrobot.plazius.model.ui_data.coach.MapCoachType
import com.redmadrobot.plazius.model.ui_data.places.MapPlacesData

/**
 * The state of the places map's loading.
 *
 * @param serverPlaces the user's location and the places near it, as the server answered.
 * @param mapCoachType the hint shown in place of places; null when none is needed.
 * @param mapPlacesData the places drawn on the map.
 */
data class PlacesLoadState(
    val serverPlaces: ProcessingState<LocationAndServerPlaces> = ProcessingState.default(),
    val mapCoachType: MapCoachType? = MapCoachType.UNKNOWN,
    val mapPlacesData: MapPlacesData = MapPlacesData.empty()
)
