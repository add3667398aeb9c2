package app.location

import android.location.Location

/**
 * Checks of a location for callers that want them under one name.
 */
object LocationUtils {

    /** True for the default location that stands in before the first real fix. */
    fun isEvnovelLocation(location: Location): Boolean = location.isEvnovelLocation()

    /** True for the default location that stands in before the first real fix. */
    fun isDefaultLocation(location: Location): Boolean = location.isEvnovelLocation()
}
