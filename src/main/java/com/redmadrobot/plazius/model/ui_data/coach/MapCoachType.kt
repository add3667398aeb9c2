package com.redmadrobot.plazius.model.ui_data.coach

/**
 * The hint the places map shows in place of places: [ERROR] when the places could not be loaded,
 * [APP_LOCATION] when the app lacks the location permission, [DEVICE_LOCATION] when the device's
 * location is switched off. [UNKNOWN] until the first load has finished.
 */
enum class MapCoachType {
    UNKNOWN,
    ERROR,
    APP_LOCATION,
    DEVICE_LOCATION
}
