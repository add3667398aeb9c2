/*
 * Gates two feed-fragment actions behind runtime permissions. Each WithPermissionCheck call runs
 * its action at once if every permission in its set is held, and otherwise asks the system under
 * its own request code. The fragment must forward its onRequestPermissionsResult here, where the
 * answer is routed by that code. Only the notification path shows a rationale first when the
 * system says one should be shown.
 */
package ru.evnovel.guestapp.ui.fragment.feed

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_ONLOCATIONPERMISSIONGRANTED = 9

private val PERMISSION_ONLOCATIONPERMISSIONGRANTED = arrayOf(
  Manifest.permission.ACCESS_COARSE_LOCATION, 
  Manifest.permission.ACCESS_FINE_LOCATION)

fun  PersonalFeedFragment.onLocationPermissionGrantedWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_ONLOCATIONPERMISSIONGRANTED)) {
    onLocationPermissionGranted()
  } else {
    requestPermissions(PERMISSION_ONLOCATIONPERMISSIONGRANTED, REQUEST_ONLOCATIONPERMISSIONGRANTED)
  }
}

private const val REQUEST_ONNOTIFICATIONPERMISSIONGRANTED = 10

/**
 * Internal rather than private so the PermissionRequest class can send the same array in proceed.
 */
internal val PERMISSION_ONNOTIFICATIONPERMISSIONGRANTED = arrayOf(
  Manifest.permission.POST_NOTIFICATIONS)

fun  PersonalFeedFragment.onNotificationPermissionGrantedWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_ONNOTIFICATIONPERMISSIONGRANTED)) {
    onNotificationPermissionGranted()
  } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONNOTIFICATIONPERMISSIONGRANTED)) {
    onNotificationPermissionRationale(PersonalFeedFragmentOnNotificationPermissionGrantedPermissionRequest(this))
  } else {
    requestPermissions(PERMISSION_ONNOTIFICATIONPERMISSIONGRANTED, REQUEST_ONNOTIFICATIONPERMISSIONGRANTED)
  }
}

/**
 * Request codes other than 9 and 10 fall through the when and are ignored.
 */
fun  PersonalFeedFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_ONLOCATIONPERMISSIONGRANTED -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        onLocationPermissionGranted()
      } else {
        // After a denial, no rationale to show means the user chose not to be asked again, so the
        // not-allowed callback runs. Otherwise it is an ordinary rejection.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONLOCATIONPERMISSIONGRANTED)) {
          onLocationPermissionNotAllowed()
        } else {
          onLocationPermissionRejected()
        }
      }
    }
    REQUEST_ONNOTIFICATIONPERMISSIONGRANTED -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        onNotificationPermissionGranted()
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONNOTIFICATIONPERMISSIONGRANTED)) {
          onNotificationPermissionNotAllowed()
        } else {
          onNotificationPermissionRejected()
        }
      }
    }
  }
}
