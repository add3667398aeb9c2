package com.redmadrobot.plazius.model.app

import android.location.Location
import com.google.android.gms.maps.model.LatLng

/** The point as an Android location, e.g. to measure distances with [Location.distanceTo]. */
fun Coordinates.toLocation(): Location = Location("").also {
    it.latitude = lat
    it.longitude = lon
}

/** The point as a map position. */
fun Coordinates.toLatLong(): LatLng = LatLng(lat, lon)

/** A device location as a map position. */
fun Location.toLatLong(): LatLng = LatLng(latitude, longitude)
