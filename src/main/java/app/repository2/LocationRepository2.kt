/*
 * Exposes device location, permission and enabled state, both as synchronous properties and as
 * Observable streams for callers that react to changes.
 */
package app.repository2

import android.location.Location
import app.location.LocationListener
import com.redmadrobot.plazius.model.app.LocationPermissionType
import io.reactivex.Observable

interface LocationRepository2 {
    val locationPermissionType: LocationPermissionType
    /**
     * currentLocation is non-null, so callers get a Location without a null check.
     */
    val currentLocation: Location
    fun addLocationListener(listener: LocationListener)
    fun getLocationUpdates(listener: LocationListener?, once: Boolean)
    fun getLastLocation(): Location
    val isLocationPermissionGranted: Boolean
    val isLocationEnabled: Boolean
    fun observeLocation(): Observable<Location>
    fun observeLastLocation(): Observable<Location>
}
