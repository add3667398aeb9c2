package overlay

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The colour an [ActivityOverlay] is drawn with.
 */
sealed class OverlayColor {

    /** The colour resource [id]. */
    class Resource(@ColorRes val id: Int) : OverlayColor()

    /** The colour as an ARGB value for [context]. */
    fun resolve(context: Context): Int = when (this) {
        is Resource -> ContextCompat.getColor(context, id)
    }
}
