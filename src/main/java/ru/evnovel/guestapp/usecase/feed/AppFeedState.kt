/*
 * Bundles location permission, notification flag, selected city and optional user coordinates into
 * one immutable value with data-class equality.
 */
package ru.evnovel.guestapp.usecase.feed

import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.LocationPermissionType
import com.redmadrobot.plazius.model.app.city_selection.City

data class AppFeedState(
    val locationPermissionType: LocationPermissionType,
    val isNotificationsEnabled: Boolean,
    val city: City,
    val userCoordinates: Coordinates?,
)
