package com.redmadrobot.plazius.model.app

import java.io.Serializable

/** A point on the map in degrees. */
data class Coordinates(
    val lat: Double,
    val lon: Double
) : Serializable {

    companion object {
        /** The point, or null when either coordinate is missing. */
        fun of(lat: Double?, lon: Double?): Coordinates? =
            if (lat != null && lon != null) Coordinates(lat, lon) else null
    }
}
