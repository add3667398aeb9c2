package com.redmadrobot.plazius.model.app.places

import android.location.Location
import com.redmadrobot.plazius.model.app.OrganizationMapInfo

/**
 * How the places map frames its camera after the places are loaded.
 */
sealed class PlacesZoomType {

    /** Frames the user's [location] alone: no place lies near it. */
    data class UserLocation(
        val location: Location,
        val animate: Boolean
    ) : PlacesZoomType()

    /** Frames the user's [location] together with the nearest [place]. */
    data class NearestPlace(
        val location: Location,
        val place: OrganizationMapInfo,
        val animate: Boolean
    ) : PlacesZoomType()
}
