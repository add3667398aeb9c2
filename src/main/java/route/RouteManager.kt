package route

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.redmadrobot.plazius.model.app.Coordinates

/**
 * Builds a route to a point in a maps app installed on the device.
 */
class RouteManager(private val context: Context) {

    /** True when some installed app can show a route. */
    fun isAvailable(): Boolean = routeIntent(null).resolveActivity(context.packageManager) != null

    /** Opens the maps app with a route to [coordinates]. */
    fun openRoute(coordinates: Coordinates) {
        context.startActivity(routeIntent(coordinates))
    }

    private fun routeIntent(coordinates: Coordinates?): Intent {
        val point = coordinates?.let { "${it.lat},${it.lon}" } ?: "0,0"
        return Intent(Intent.ACTION_VIEW, Uri.parse("geo:$point?q=$point"))
    }
}
