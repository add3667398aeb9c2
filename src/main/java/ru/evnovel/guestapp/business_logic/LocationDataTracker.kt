/*
 * Keeps one fused-location subscription running while any registered toggler is held, and
 * publishes each fix, or a settings or lookup error, through a relay that replays its latest
 * value. startTracking and stopTracking move the state between OFF and ON, pause and resume move
 * it between ON and PAUSED, and the location callback shuts updates down once the listener set is
 * empty. Subscribers read lastLocationObservable, which rethrows a stored error.
 */
package ru.evnovel.guestapp.business_logic

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import ru.evnovel.guestapp.data_providers.location.LocationToggler
import ru.evnovel.guestapp.data_providers.location.LocationTracker
import extensions.isNull
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

class LocationDataTracker(
    val context: Context
) : LocationTracker {
    companion object {
        private const val TAG = "LocationUtils"
        private val LOCATION_UPDATE_PRIORITY = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        private val LOCATION_UPDATE_INTERVAL = TimeUnit.SECONDS.toMillis(30)
        private val LOCATION_UPDATE_INTERVAL_FASTEST = TimeUnit.SECONDS.toMillis(5)
    }

    private data class LocationOrError(
        val location: Location?,
        val error: Throwable? = null
    )

    private enum class STATE { ON, PAUSED, OFF }

    /**
     * Weakly keyed, so a toggler that is garbage-collected drops out without stopTracking, and the
     * set may already be empty at the next check.
     */
    private val locationListeners: MutableSet<LocationToggler> = Collections.newSetFromMap(WeakHashMap())

    /**
     * Written by callers and by Play services listeners; volatile makes each write visible, but
     * the check-then-set steps below are not atomic.
     */
    @Volatile
    private var state = STATE.OFF
    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
    private val settingsLocationClient = LocationServices.getSettingsClient(context)

    /**
     * Replays the latest value to each new subscriber. It is a var because it is replaced by an
     * empty relay after a stored error.
     */
    private var lastLocationRelay: BehaviorRelay<LocationOrError> = BehaviorRelay.create()

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // Each fix is pushed, then the listener check ends updates if nobody is registered;
            // this is how the single request from requestLocationOnce turns itself off.
            lastLocationRelay.accept(LocationOrError(locationResult.lastLocation))
            stopTrackingInternalIfNoListeners()
        }
    }

    @SuppressLint("MissingPermission")
    private fun startPeriodicUpdates() {
        // A 30 s preferred interval with a 5 s floor: fixes normally arrive about every 30 s, but
        // may come as often as every 5 s when other clients request location.
        val locationRequest = LocationRequest.create()
            .setPriority(LOCATION_UPDATE_PRIORITY)
            .setInterval(LOCATION_UPDATE_INTERVAL)
            .setFastestInterval(LOCATION_UPDATE_INTERVAL_FASTEST)
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        settingsLocationClient.checkLocationSettings(builder.build())
            .addOnSuccessListener {
                // The settings check is asynchronous; if pause or stop ran meanwhile, state is no
                // longer ON and no updates are requested.
                if (state == STATE.ON) {
                    fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                }
            }
            .addOnFailureListener { e ->
                state = STATE.OFF
                // A failed settings check leaves tracking OFF and hands the error to subscribers,
                // whose stream then ends with it.
                lastLocationRelay.accept(LocationOrError(null, e))
            }
    }

    private fun stopTrackingInternalIfNoListeners() {
        if (locationListeners.isEmpty()) {
            state = STATE.OFF
            // Only a relay holding an error is replaced, so later subscribers do not replay a
            // stale failure, while a held location survives. Observables returned earlier stay
            // bound to the old relay.
            if (!(lastLocationRelay.value?.error).isNull()) {
                lastLocationRelay = BehaviorRelay.create()
            }
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
    }

    override fun clear() {
        locationListeners.clear()
        stopTrackingInternalIfNoListeners()
    }

    /**
     * The relay is read when this method is called, not when the result is subscribed.
     */
    override fun lastLocationObservable(): Observable<Location> = lastLocationRelay
        .map {
            // Throwing inside map turns a stored error into onError for the subscriber.
            it.error?.let { throw it }
            it.location
        }

    override fun pauseLocationUpdates() {
        // Only ON pauses; a call while OFF or already PAUSED does nothing.
        if (state == STATE.ON) {
            state = STATE.PAUSED
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
    }

    @SuppressLint("MissingPermission")
    override fun requestLocationOnce() {
        // Without listeners ask for a single fresh fix, otherwise reuse the last known location
        if (locationListeners.isEmpty()) {
            val locationRequest = LocationRequest()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(0)
                .setFastestInterval(0)
                .setNumUpdates(1)
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        } else {
            // With listeners active, the cached last location is reused; a successful lookup with
            // a null result pushes nothing.
            fusedLocationClient.lastLocation.addOnCompleteListener {
                if (it.isSuccessful) {
                    it.result?.let {
                        lastLocationRelay.accept(LocationOrError(it))
                    }
                } else {
                    it.exception?.let {
                        lastLocationRelay.accept(LocationOrError(null, it))
                    }
                }
            }
        }
    }

    override fun resumeLocationUpdates() {
        // Only PAUSED resumes, so this cannot restart tracking that stopTracking or a settings
        // failure turned OFF.
        if (state == STATE.PAUSED) {
            state = STATE.ON
            startPeriodicUpdates()
        }
    }

    override fun startTracking(locationToggler: LocationToggler) {
        if (!locationListeners.contains(locationToggler)) {
            locationListeners.add(locationToggler)
        }
        // Adding a toggler while PAUSED does not restart updates; resumeLocationUpdates must do
        // that.
        if (state == STATE.OFF) {
            state = STATE.ON
            startPeriodicUpdates()
        }
    }

    override fun stopTracking(locationToggler: LocationToggler) {
        locationListeners.remove(locationToggler)
        stopTrackingInternalIfNoListeners()
    }
}
