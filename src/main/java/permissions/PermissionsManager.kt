package permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.redmadrobot.plazius.model.app.LocationPermissionType
import javax.inject.Inject

/**
 * Answers what the user has allowed the app: location (the app's permission and the device's
 * location switch) and notifications. Every answer is read afresh, so it follows changes made in
 * the system settings while the app runs.
 */
class PermissionsManager @Inject constructor(context: Context) {

    private val context: Context = context.applicationContext ?: context

    /**
     * True when the app may read the location, coarse or precise.
     */
    fun isLocationPermissionGranted(): Boolean =
        isGranted(Manifest.permission.ACCESS_FINE_LOCATION) ||
            isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)

    fun isPreciseLocationGranted(): Boolean = isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * True when the device's location is switched on, whatever the app's permission.
     */
    fun isLocationEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /**
     * ALL: the app has the permission and the device's location is on; APP: only the permission;
     * DEVICE: only the device's location; NONE: neither.
     */
    fun locationPermissionType(): LocationPermissionType {
        val permission = isLocationPermissionGranted()
        val enabled = isLocationEnabled()
        return when {
            permission && enabled -> LocationPermissionType.ALL
            permission -> LocationPermissionType.APP
            enabled -> LocationPermissionType.DEVICE
            else -> LocationPermissionType.NONE
        }
    }

    /**
     * True when the app has the location permission and the device's location is on.
     */
    val permissionsState: Boolean
        get() = locationPermissionType() == LocationPermissionType.ALL

    /**
     * True when the app's notifications may be shown. From Android 13 this also needs the
     * POST_NOTIFICATIONS permission, which the system takes into account here.
     */
    fun isNotificationPermissionGranted(): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
