package permissions

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.redmadrobot.plazius.ui.activity.feedback.FeedBackActivity

/**
 * Runtime permissions of the feedback screen: the camera for a photo, the storage for a picture
 * from the gallery. A granted permission goes on to the screen's action at once; a missing one is
 * asked for, and the answer comes back through [onRequestPermissionsResult].
 */
object FeedBackActivityPermissions {

    private const val REQUEST_CAMERA = 201
    private const val REQUEST_WRITE_EXTERNAL_STORAGE = 202

    /** Takes a photo when the camera may be used, else asks for the camera. */
    fun cameraPermissionManager(activity: FeedBackActivity) {
        if (isGranted(activity, Manifest.permission.CAMERA)) {
            activity.onCameraPermissionGranted()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    /** Opens the gallery when the storage may be used, else asks for the storage. */
    fun writeExternalStoragePermission(activity: FeedBackActivity) {
        if (isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            activity.onWriteExternalStoragePermissionGranted()
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /** Goes on to the screen's action when the permission asked for under [requestCode] was granted. */
    fun onRequestPermissionsResult(activity: FeedBackActivity, requestCode: Int, grantResults: IntArray) {
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (!granted) return
        when (requestCode) {
            REQUEST_CAMERA -> activity.onCameraPermissionGranted()
            REQUEST_WRITE_EXTERNAL_STORAGE -> activity.onWriteExternalStoragePermissionGranted()
        }
    }

    private fun isGranted(activity: FeedBackActivity, permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
}
