package app.rx

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.annotation.IdRes
import androidx.core.app.ActivityCompat
import com.google.android.material.snackbar.Snackbar
import permissions.PermissionsManager
import ru.evnovel.client.R
import javax.inject.Inject

/**
 * Tells the guest why a map or search screen cannot find them: location services switched off or
 * no location permission, each with the way to fix it.
 */
class LocationErrorHelper @Inject constructor(
    private val permissionsManager: PermissionsManager
) {

    /**
     * Shows what keeps the location from the screen of [activity], if anything.
     */
    fun checkErrors(activity: Activity) {
        when {
            !permissionsManager.isLocationPermissionGranted() ->
                showPermissionError(activity, activity.findViewById(android.R.id.content), 0)
            !permissionsManager.isLocationEnabled() ->
                showServicesError(activity, activity.findViewById(android.R.id.content))
        }
    }

    /**
     * Asks for the location permission with [requestCode]; when it is granted already but the
     * location services are off, offers their settings in a snackbar on the view [viewId].
     */
    fun requestLocationPermission(activity: Activity, @IdRes viewId: Int, requestCode: Int) {
        val view = activity.findViewById<View>(viewId) ?: activity.findViewById(android.R.id.content)
        if (!permissionsManager.isLocationPermissionGranted()) {
            requestPermission(activity, requestCode)
        } else if (!permissionsManager.isLocationEnabled()) {
            showServicesError(activity, view)
        }
    }

    private fun requestPermission(activity: Activity, requestCode: Int) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            requestCode
        )
    }

    private fun showPermissionError(activity: Activity, view: View, requestCode: Int) {
        Snackbar.make(view, R.string.location_dialog_permission_text, Snackbar.LENGTH_LONG)
            .setAction(R.string.location_dialog_button_right_accept) { requestPermission(activity, requestCode) }
            .show()
    }

    private fun showServicesError(activity: Activity, view: View) {
        Snackbar.make(view, R.string.location_dialog_settings_text, Snackbar.LENGTH_LONG)
            .setAction(R.string.location_dialog_button_right_settings) {
                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .show()
    }
}
