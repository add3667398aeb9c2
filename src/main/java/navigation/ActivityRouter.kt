package navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.redmadrobot.plazius.model.app.Coordinates
import route.RouteManager
import java.lang.ref.WeakReference

/**
 * Opens other apps from a screen: the dialer and a maps app. The screen is held weakly, since a
 * presenter that keeps this router outlives the activity it was made for; once that activity is
 * gone, calls do nothing.
 */
class ActivityRouter(activity: Activity) {

    private val activityRef = WeakReference(activity)

    /** Opens the dialer with [phone] filled in; nothing happens when no app can dial. */
    fun callPhone(phone: String) {
        val activity = activityRef.get() ?: return
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    /** Opens a maps app with a route to [coordinates]; nothing happens when none is installed. */
    fun openRoute(coordinates: Coordinates) {
        val activity = activityRef.get() ?: return
        val routeManager = RouteManager(activity)
        if (routeManager.isAvailable()) routeManager.openRoute(coordinates)
    }
}
