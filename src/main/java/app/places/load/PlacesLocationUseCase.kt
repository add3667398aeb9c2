package app.places.load

import android.location.Location
import app.location.LocationListener
import app.location.LocationProvider
import app.location.isEvnovelLocation
import app.location.mockLocation
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import permissions.PermissionsManager

/**
 * The user's location for the map screens. Tracking runs while location is enabled for the
 * screen or a fresh fix is awaited; before the first fix the default location stands in.
 */
class PlacesLocationUseCase @Inject constructor(
    private val locationProvider: LocationProvider,
    private val permissionsManager: PermissionsManager
) {

    @Volatile
    private var mapLocationEnabled = false

    val locationSource = LocationSource()

    /**
     * The latest known location at once: a real fix when there is one, else the default location.
     */
    fun currentLocation(): Single<Location> = Single.fromCallable { locationSource.lastKnownLocation() }

    /**
     * The next real fix; falls back to the latest known location when none comes in time or the
     * location is not permitted.
     */
    fun freshLocation(): Single<Location> {
        if (!permissionsManager.isLocationPermissionGranted()) return currentLocation()
        return Observable.defer {
            val cached = locationSource.lastKnownLocation()
            locationSource.observeLocation().filter { it !== cached }
        }
            .filter { !it.isEvnovelLocation() }
            .firstOrError()
            .timeout(FRESH_LOCATION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .onErrorResumeNext(currentLocation())
            .doOnSubscribe { locationSource.requestUpdates() }
            .doFinally { if (!mapLocationEnabled) locationProvider.removeListener(locationSource) }
    }

    fun onDestroy() {
        locationSource.setLocationEnabled(false)
    }

    /**
     * Location updates of the map: keeps the latest fix and asks the provider to track while
     * enabled.
     */
    inner class LocationSource : LocationListener {

        @Volatile
        private var lastLocation: Location? = null

        fun setLocationEnabled(enabled: Boolean) {
            mapLocationEnabled = enabled
            if (enabled) requestUpdates() else locationProvider.removeListener(this)
        }

        fun requestUpdates() {
            locationProvider.addListener(this)
        }

        /**
         * The latest fix first (when there is one), then every new fix.
         */
        fun observeLocation(): Observable<Location> =
            Observable.defer {
                val updates = locationProvider.observeLocation().doOnNext { lastLocation = it }
                lastLocation?.let { updates.startWith(it) } ?: updates
            }

        fun lastKnownLocation(): Location = lastLocation ?: mockLocation()
    }

    companion object {
        private const val FRESH_LOCATION_TIMEOUT_SECONDS = 10L
    }
}
