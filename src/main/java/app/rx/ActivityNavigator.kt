package app.rx

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Opens screens of other apps (browser, PDF viewer, system settings) for the app's screens.
 */
object ActivityNavigator {

    /**
     * Opens [uri] in the app that handles it; [onError] runs when there is no uri or no such app.
     */
    fun openUri(context: Context, uri: Uri?, onError: () -> Unit) {
        if (uri == null) {
            onError()
            return
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            onError()
        }
    }

    /**
     * Opens the system settings of the app's notifications for a result under [requestCode]
     * (the app's details screen before Android 8).
     */
    fun openNotificationSettings(activity: Activity, requestCode: Int) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        }
        activity.startActivityForResult(intent, requestCode)
    }
}
