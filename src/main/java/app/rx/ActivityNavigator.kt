package app.rx

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.location.LocationManagerCompat

/**
 * Starts the system screens and other apps the screens hand over to: web pages and links, e-mail,
 * the app's settings, notification and location settings, and tells what the device can open.
 */
object ActivityNavigator {

    private const val HTTP_PREFIX = "http://"
    private const val HTTPS_PREFIX = "https://"

    /**
     * Opens [uri] in the app that handles it; [onError] runs when there is no uri or no such app.
     */
    fun openUri(context: Context, uri: Uri?, onError: () -> Unit) {
        if (uri == null) {
            onError()
            return
        }
        start(context, Intent(Intent.ACTION_VIEW, uri), onError)
    }

    /**
     * Opens a new e-mail to [email] with [subject], [body] and the copy address [cc] (none when
     * blank); runs [onError] when no mail app can.
     */
    fun sendEmail(activity: Activity, email: String, subject: String, body: String, cc: String, onError: () -> Unit) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            if (cc.isNotBlank()) putExtra(Intent.EXTRA_CC, arrayOf(cc))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
        start(activity, intent, onError)
    }

    /** Opens the notification settings of the app; the result comes back with [requestCode]. */
    fun openNotificationSettings(activity: Activity, requestCode: Int) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        } else {
            appDetailsIntent(activity)
        }
        startForResult(activity, intent, requestCode)
    }

    /** Opens the system page of the app (permissions etc.); the result comes back with [requestCode]. */
    fun openAppSettings(activity: Activity, requestCode: Int) {
        startForResult(activity, appDetailsIntent(activity), requestCode)
    }

    /** Opens the location settings; the result comes back with [requestCode]. */
    fun openLocationSettings(activity: Activity, requestCode: Int) {
        startForResult(activity, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode)
    }

    /** True when the device's location is switched on. */
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    /** [url] with "http://" put in front when it has no http(s) scheme. */
    fun normalizeUrl(url: String): String {
        val trimmed = url.trim()
        return if (trimmed.startsWith(HTTP_PREFIX, true) || trimmed.startsWith(HTTPS_PREFIX, true)) {
            trimmed
        } else {
            HTTP_PREFIX + trimmed
        }
    }

    /** Height of the status bar in px; 0 when the system does not tell it. */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Names of the apps that can share a text, comma separated: what the sharing screens report
     * along with the app the guest chose.
     */
    fun create(activity: Activity): String =
        activity.packageManager
            .queryIntentActivities(Intent(Intent.ACTION_SEND).setType("text/plain"), 0)
            .map { it.loadLabel(activity.packageManager).toString() }
            .joinToString(",")

    /** Same as [create]. */
    fun from(activity: Activity): String = create(activity)

    /** Same as [create]. */
    fun provideRouter(activity: Activity): String = create(activity)

    private fun appDetailsIntent(context: Context) =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))

    private fun start(context: Context, intent: Intent, onError: () -> Unit) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            onError()
        }
    }

    private fun startForResult(activity: Activity, intent: Intent, requestCode: Int) {
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            activity.startActivityForResult(appDetailsIntent(activity), requestCode)
        }
    }
}
