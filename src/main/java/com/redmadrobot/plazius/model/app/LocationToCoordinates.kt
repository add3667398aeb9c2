package com.redmadrobot.plazius.model.app

import android.location.Location

/** A device location as a point, the reverse of [toLocation]. */
fun Location.toCoordinates(): Coordinates = Coordinates(lat = latitude, lon = longitude)
