package app.places.load

import android.location.Location
import app.location.LocationListener
import app.location.LocationProvider
import app.location.mockLocation
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The user's location for the screens of the old generation. Until the first fix arrives the
 * default location ([mockLocation]) stands in, which the screens tell apart from a real fix.
 * While the use case is registered with the [LocationProvider] the provider keeps tracking.
 */
class LocationUseCase @Inject constructor(
    private val locationProvider: LocationProvider
) : LocationListener {

    @Volatile
    private var lastLocation: Location = mockLocation()

    /**
     * When false, tracking stops after the next fix: the screen needs one location, not updates.
     */
    @Volatile
    private var locationRequired = true

    private val disposables = CompositeDisposable()

    /**
     * Starts tracking and keeps the latest fix for [currentLocation].
     */
    fun load() {
        disposables.add(locationUpdates().subscribe({}, {}))
    }

    /** The latest fix, or the default location before the first one. */
    fun currentLocation(): Location = lastLocation

    /**
     * The latest known location first, then every new fix.
     */
    fun observeLocation(): Observable<Location> =
        Observable.defer { locationUpdates().startWith(lastLocation) }

    /**
     * New fixes only; subscribing starts tracking.
     */
    fun locationUpdates(): Observable<Location> =
        locationProvider.observeLocation()
            .doOnSubscribe { startLocationUpdates() }
            .doOnNext { location ->
                lastLocation = location
                if (!locationRequired) stopLocationUpdates()
            }

    fun setLocationRequired(required: Boolean) {
        locationRequired = required
    }

    fun startLocationUpdates() {
        locationProvider.addListener(this)
    }

    fun stopLocationUpdates() {
        locationProvider.removeListener(this)
    }

    fun onDestroy() {
        disposables.clear()
        stopLocationUpdates()
    }
}
