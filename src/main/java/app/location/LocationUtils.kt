/*
 * Supplies fallback coordinates, a tagged mock Location and helpers that return latitude or
 * longitude only for real locations.
 */
package app.location

import android.location.Location
import com.redmadrobot.plazius.model.app.Coordinates

fun defaultCoordinates(): Coordinates {
    // Moscow center
    return Coordinates(lat = 55.752220, lon = 37.615560)
}

private const val EVNOVEL_PROVIDER = "EVNOVEL_PROVIDER"

/**
 * The private provider tag lets isEvnovelLocation tell this from real fixes.
 */
fun mockLocation() = Location(EVNOVEL_PROVIDER).also {
    it.latitude = 55.752220
    it.longitude = 37.615560
}

fun latitudeOrNull(location: Location?): Double? {
    // The elvis return exits with null for a null location, and a mock location also gives null,
    // so only real fixes yield a latitude.
    return if (location?.isEvnovelLocation() ?: return null) {
    null
} else {
    location.latitude
}
}

fun longitudeOrNull(location: Location?): Double? {
    // Follows the same rules as latitudeOrNull, but for longitude.
    return if (location?.isEvnovelLocation()?: return null) {
    null
} else {
    location.longitude
}
}

fun Location.isEvnovelLocation() = this.provider == EVNOVEL_PROVIDER
