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
     * Opens a mail app with a letter to [email] (a copy to [cc] when not blank) with [subject] and
     * [body] filled in; [onError] runs when there is no mail app.
     */
    fun sendEmail(context: Context, email: String, subject: String, body: String, cc: String, onError: () -> Unit) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        if (cc.isNotBlank()) intent.putExtra(Intent.EXTRA_CC, arrayOf(cc))
        try {
            context.startActivity(intent)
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
