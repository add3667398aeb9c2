package extensions

import android.app.Activity
import android.content.res.Resources
import android.view.View
import ru.evnovel.guestapp.ui.view.SnackBar
import kotlin.math.roundToInt

/**
 * Shows the view when [visible] is true, otherwise removes it from the layout (GONE).
 */
fun View.setVisible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Same as [setVisible]: true shows the view, false makes it GONE.
 */
fun View.visible(visible: Boolean = true) = setVisible(visible)

fun View.gone() {
    visibility = View.GONE
}

/**
 * Shows [message] in the app's snack bar at the top of the activity, for the long duration.
 */
fun show(activity: Activity, message: String) {
    SnackBar.make(activity, SnackBar.LENGTH_LONG)
        .message(message)
        .show()
}

/**
 * Converts density-independent pixels to whole pixels of the screen.
 */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
