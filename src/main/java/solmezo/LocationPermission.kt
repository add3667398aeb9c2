/*
 * Requests both location permissions for a SolmeZoFragment and routes the system's answer back to
 * its onPermissionGranted, onPermissionRationaleNeeded or onPermissionDenied callbacks.
 */
package solmezo

import android.Manifest
import permissions.dispatcher.PermissionUtils

private val locationPermissions = arrayOf(
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION
)

fun requestLocationPermission(fragment: SolmeZoFragment) = with(fragment.requireActivity()) {
    // When both are already held, no dialog is shown and the grant callback runs at once.
    if (PermissionUtils.hasSelfPermissions(this, *locationPermissions)) {
        fragment.onPermissionGranted()
    } else {
        // 8 — код запроса разрешений на геолокацию
        fragment.requestPermissions(
            locationPermissions,
            8)
    }
}

fun handlePermissionResult(
    fragment: SolmeZoFragment,
    requestCode: Int,
    grantResults: IntArray
) = when (requestCode) {
    // Matches the code 8 sent above; any other code is ignored.
    8 -> when {
        PermissionUtils.verifyPermissions(*grantResults) -> fragment.onPermissionGranted()
        PermissionUtils.shouldShowRequestPermissionRationale(
            fragment,
            *locationPermissions
        ) -> fragment.onPermissionRationaleNeeded()
        else -> fragment.onPermissionDenied()
    }
    else -> Unit
}
