/*
 * Serializable city entry with id, name, popularity flag and center Coordinates.
 */
package com.redmadrobot.plazius.model.app.city_selection

import com.redmadrobot.plazius.model.app.Coordinates

import java.io.Serializable

data class City(
    val id: Int,
    val name: String,
    val isPopular: Boolean,
    val center: Coordinates
) : Serializable
