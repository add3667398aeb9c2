package com.redmadrobot.plazius.model.app

/**
 * What the app may do with the location: ALL when it has the permission and the device's location
 * is on, APP with only the permission, DEVICE with only the device's location on, NONE otherwise.
 */
enum class LocationPermissionType {
    ALL,
    APP,
    DEVICE,
    NONE
}
