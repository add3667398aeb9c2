package ru.evnovel.guestapp.usecase.feed

import com.redmadrobot.evnovel.model.app.Coordinates
import com.redmadrobot.evnovel.model.app.LocationPermissionType
import com.redmadrobot.evnovel.model.app.city_selection.City

/**
 * Only userCoordinates may be null; every other field is required.
 */
data class AppFeedState(
    val locationPermissionType: LocationPermissionType,
    val isNotificationsEnabled: Boolean,
    val city: City,
    val userCoordinates: Coordinates?,
)
