package utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment

/** The system screen of the app's details (where its permissions are granted). */
private fun appSettingsIntent(packageName: String): Intent =
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))

/** The system screen where device location is switched on. */
private fun locationSettingsIntent(): Intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

/** Opens the app's system settings for a result under [requestCode] delivered to [fragment]. */
fun openAppSettingsForResult(fragment: Fragment, requestCode: Int) {
    fragment.startActivityForResult(appSettingsIntent(fragment.requireContext().packageName), requestCode)
}

/** Opens the device location settings for a result under [requestCode] delivered to [fragment]. */
fun openLocationSettingsForResult(fragment: Fragment, requestCode: Int) {
    fragment.startActivityForResult(locationSettingsIntent(), requestCode)
}

/** Opens the app's system settings for a result under [requestCode] delivered to [activity]. */
fun openAppSettingsForResult(activity: Activity, requestCode: Int) {
    activity.startActivityForResult(appSettingsIntent(activity.packageName), requestCode)
}

/** Opens the device location settings for a result under [requestCode] delivered to [activity]. */
fun openLocationSettingsForResult(activity: Activity, requestCode: Int) {
    activity.startActivityForResult(locationSettingsIntent(), requestCode)
}
