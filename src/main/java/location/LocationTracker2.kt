/*
 * Shares one location client among registered listeners. Adding a listener starts the client when
 * location permission is granted. Removing the last listener stops it. Every non-null fix the
 * client reports is pushed into a subject that callers observe.
 */
package location

import android.content.Context
import android.location.Location
import com.google.android.gms.common.ConnectionResult
import common.ReactiveLocationClient
import app.location.LocationListener
import app.location.LocationProvider
import io.reactivex.Observable
import permissions.PermissionsManager
import subjects.EventSubject
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

class LocationTracker2(
  private val context: Context,
  private val permissionsManager: PermissionsManager
) : LocationProvider {

  /**
   * Keys are held weakly, so a listener that is garbage-collected leaves the set without
   * removeListener being called.
   */
  private val locationTogglers = Collections.newSetFromMap(WeakHashMap<LocationListener, Boolean>())

  private val connectionListener = object : ReactiveLocationClient.Listener {

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
      handleConnectionFailure(connectionResult)
    }

    override fun onLocationChanged(location: Location?) {
      // Null fixes are dropped, so subscribers only ever receive real locations.
      location?.let(locationSubject::onNext)
    }
  }

  /**
   * Built on first access, which is either addListener with permission granted or stopIfUnused;
   * the four request settings are fixed here for the client's lifetime.
   */
  private val locationClient: ReactiveLocationClient by lazy {
    ReactiveLocationClient(
        context,
        connectionListener,
        ReactiveLocationClient.LocationRequestConfig(
            TimeUnit.SECONDS.toMillis(5),
            ReactiveLocationClient.Priority.ACCURATE,
            TimeUnit.SECONDS.toMillis(5),
            TimeUnit.MINUTES.toMillis(1)
        )
    )
  }

  /**
   * observeLocation returns this same instance every time, so subscribers stay attached across
   * client stops and restarts.
   */
  private var locationSubject = EventSubject.create<Location>()

  override fun addListener(locationToggler: LocationListener) {
    locationTogglers.add(locationToggler)
    // Without permission the listener is still recorded but nothing starts; a later addListener
    // after the grant is what starts the client.
    if (permissionsManager.isLocationPermissionGranted()) {
      locationClient.start()
    }
  }

  override fun observeLocation(): Observable<Location> {
    return locationSubject
  }

  override fun removeListener(locationToggler: LocationListener) {
    locationTogglers.remove(locationToggler)
    stopIfUnused()
  }

  private fun stopIfUnused() {
    if (locationTogglers.isEmpty()) {
      locationClient.stop()
    }
  }

  // Connection failures are ignored.
  private fun handleConnectionFailure(result: ConnectionResult) {
  }

}
