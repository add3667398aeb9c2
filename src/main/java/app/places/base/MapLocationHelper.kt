package app.places.base

import android.content.Intent
import android.provider.Settings

/**
 * What the map's geo coaches do for [fragment]: the app geo coach asks for the app's location
 * permission, the device geo coach opens the device's location settings.
 */
class MapLocationHelper(private val fragment: BaseMapFragment) {

    /** The app lacks the location permission: asks the system for it. */
    fun onAppGeoCoachClicked() {
        fragment.requestLocationPermission()
    }

    /** The device's location is off: opens its location settings. */
    fun onDeviceGeoCoachClicked() {
        fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
