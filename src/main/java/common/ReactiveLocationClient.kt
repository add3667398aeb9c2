package common

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.util.concurrent.TimeUnit

/**
 * Location updates from the fused location provider, delivered to a [Listener]. [start] begins
 * the updates (a recent enough last known location is delivered first), [stop] ends them.
 * The caller checks the location permission before [start].
 */
class ReactiveLocationClient(
    context: Context,
    private val listener: Listener,
    private val config: LocationRequestConfig
) {

    interface Listener {
        /** The location services could not be reached. */
        fun onConnectionFailed(connectionResult: ConnectionResult)

        fun onLocationChanged(location: Location?)
    }

    /**
     * @param interval the wished time between updates, ms.
     * @param priority the accuracy wished.
     * @param fastestInterval the shortest time between updates the client accepts, ms.
     * @param maxLocationAge the oldest last known location delivered at [start], ms.
     */
    class LocationRequestConfig(
        val interval: Long,
        val priority: Priority,
        val fastestInterval: Long,
        val maxLocationAge: Long
    )

    enum class Priority(val value: Int) {
        ACCURATE(LocationRequest.PRIORITY_HIGH_ACCURACY)
    }

    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context.applicationContext ?: context)

    private var started = false

    private val callback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult?) {
            listener.onLocationChanged(result?.lastLocation)
        }
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    fun start() {
        if (started) return
        started = true
        val request = LocationRequest.create()
            .setInterval(config.interval)
            .setFastestInterval(config.fastestInterval)
            .setPriority(config.priority.value)
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location ->
                if (location != null && isRecent(location)) listener.onLocationChanged(location)
            }
        fusedLocationClient.requestLocationUpdates(request, callback, Looper.getMainLooper())
            .addOnFailureListener { error ->
                synchronized(this) { started = false }
                val status = (error as? ApiException)?.statusCode ?: ConnectionResult.INTERNAL_ERROR
                listener.onConnectionFailed(ConnectionResult(status))
            }
    }

    @Synchronized
    fun stop() {
        if (!started) return
        started = false
        fusedLocationClient.removeLocationUpdates(callback)
    }

    private fun isRecent(location: Location): Boolean {
        val ageMillis = TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos)
        return ageMillis <= config.maxLocationAge
    }
}
