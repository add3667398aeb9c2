/*
 * Extension functions that request fine location for FeedFragment and turn the result into one of
 * its three permission callbacks, with request code 6 tying request and result together.
 */
package feed

import android.Manifest
import permissions.PermissionChecker

fun FeedFragment.requestLocationPermission() {
    val activity = requireActivity()

    if (PermissionChecker.hasPermissions(activity, *LOCATION_PERMISSIONS)) {
        onPermissionGranted()
    } else {
        requestPermissions(
                LOCATION_PERMISSIONS,
                6
        )
    }
}

fun FeedFragment.onLocationPermissionResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == 6) {
        if (PermissionChecker.allGranted(*grantResults)) {
            onPermissionGranted()
        } else {
            // With no rationale to show after a denial, it counts as permanent; otherwise as a
            // one-time refusal.
            if (!PermissionChecker.shouldShowRationale(this, *LOCATION_PERMISSIONS)) {
                onPermissionDeniedPermanently()
            } else {
                onPermissionDeniedOnce()
            }
        }
    }
}

private val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION
)
