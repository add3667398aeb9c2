package com.redmadrobot.plazius.model.app

import java.io.Serializable

/** A point on the map in degrees. */
data class Coordinates(
    val lat: Double,
    val lon: Double
) : Serializable
