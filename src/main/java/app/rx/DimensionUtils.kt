package app.rx

import android.content.Context
import android.content.res.Resources

/**
 * Converts between the screen's units.
 */
object DimensionUtils {

    /**
     * Density-independent pixels to pixels of the context's screen, unrounded.
     */
    fun dpToPx(dp: Double, context: Context): Float =
        (dp * context.resources.displayMetrics.density).toFloat()

    /**
     * Density-independent pixels to pixels of the device's screen, unrounded.
     */
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
