package app.places.load

/**
 * Where the location a places list is loaded around comes from: the phone's own location or the
 * one the user entered.
 */
enum class LocationTrackingType {
    Device,
    ManuallyEntered
}
