package extensions

import android.view.View

private const val TOGGLE_DURATION_MS = 200L

/**
 * Shows the view at the opacity [visibleAlpha] or hides it (GONE), with a fade when [animate] is
 * true.
 */
fun View.toggleVisibility(visible: Boolean, visibleAlpha: Float = 1f, animate: Boolean = false) {
    animate().cancel()
    if (!animate) {
        alpha = if (visible) visibleAlpha else 0f
        visibility = if (visible) View.VISIBLE else View.GONE
        return
    }
    if (visible) {
        if (visibility != View.VISIBLE) alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(visibleAlpha).setDuration(TOGGLE_DURATION_MS).start()
    } else {
        animate().alpha(0f).setDuration(TOGGLE_DURATION_MS).withEndAction { visibility = View.GONE }.start()
    }
}
