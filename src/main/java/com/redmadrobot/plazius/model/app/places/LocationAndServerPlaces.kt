package com.redmadrobot.plazius.model.app.places

import android.location.Location

import com.redmadrobot.plazius.model.app.OrganizationInfo

/**
 * Текущее местоположение и список ближайших мест, полученный с сервера.
 *
 * @param currentLocation Текущее местоположение.
 *
 * @param nearbyPlaces Список ближайших [OrganizationInfo].
 *
 */
data class LocationAndServerPlaces(
    val currentLocation: Location,
    val nearbyPlaces: List<OrganizationInfo>
)
