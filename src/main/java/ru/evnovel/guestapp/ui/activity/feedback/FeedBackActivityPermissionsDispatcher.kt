/*
 * Runs two FeedBackActivity callbacks only once Android runtime permissions are held. Each
 * WithPermissionCheck function calls its callback straight away when every listed permission is
 * already granted; otherwise it asks the system, tagged with its own request code. The activity
 * must pass the system's answer to onRequestPermissionsResult here, which maps the code back to
 * the same callback. A refused request runs nothing.
 */
@file:JvmName("FeedBackActivityPermissionsDispatcher")

package ru.evnovel.guestapp.ui.activity.feedback

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Request codes 4 and 5 must stay distinct, because onRequestPermissionsResult tells the two flows
 * apart only by this number.
 */
private const val REQUEST_ONCAMERAPERMISSIONGRANTED = 4

/**
 * The camera flow also asks for storage write access, so both must be granted before the camera
 * callback runs.
 */
private val PERMISSION_ONCAMERAPERMISSIONGRANTED = arrayOf(
    "android.permission.CAMERA",
    "android.permission.WRITE_EXTERNAL_STORAGE"
)

fun FeedBackActivity.onCameraPermissionGrantedWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_ONCAMERAPERMISSIONGRANTED)) {
        onCameraPermissionGranted()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_ONCAMERAPERMISSIONGRANTED, REQUEST_ONCAMERAPERMISSIONGRANTED)
    }
}

private const val REQUEST_ONWRITEEXTERNALSTORAGEPERMISSIONGRANTED = 5

private val PERMISSION_ONWRITEEXTERNALSTORAGEPERMISSIONGRANTED = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

fun FeedBackActivity.onWriteExternalStoragePermissionGrantedWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_ONWRITEEXTERNALSTORAGEPERMISSIONGRANTED)) {
        onWriteExternalStoragePermissionGranted()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_ONWRITEEXTERNALSTORAGEPERMISSIONGRANTED, REQUEST_ONWRITEEXTERNALSTORAGEPERMISSIONGRANTED)
    }
}

/**
 * The callback runs only when verifyPermissions accepts every grant result. Unknown request codes
 * fall through the when with no effect.
 */
fun FeedBackActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_ONCAMERAPERMISSIONGRANTED -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onCameraPermissionGranted()
            }
        }
        REQUEST_ONWRITEEXTERNALSTORAGEPERMISSIONGRANTED -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onWriteExternalStoragePermissionGranted()
            }
        }
    }
}
