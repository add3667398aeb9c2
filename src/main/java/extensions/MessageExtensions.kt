package extensions

import android.app.Activity
import ru.evnovel.guestapp.ui.view.SnackBar

/**
 * Shows [message] in the app's snack bar at the top of the activity, for the long duration.
 */
fun show(activity: Activity, message: String) {
    SnackBar.make(activity, SnackBar.LENGTH_LONG)
        .message(message)
        .show()
}
