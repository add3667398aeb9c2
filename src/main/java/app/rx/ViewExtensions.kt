package app.rx

import android.content.res.Resources
import android.view.View
import kotlin.math.roundToInt

/**
 * Removes the view from the layout (GONE).
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Converts density-independent pixels to whole pixels of the screen.
 */
fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).roundToInt()
