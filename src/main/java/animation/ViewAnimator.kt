package animation

import android.view.View

/** Shows and hides views with a short fade instead of at once. */
object ViewAnimator {

    private const val DURATION_MS = 200L

    /**
     * Fades the view in when [visible] and out (to GONE) otherwise; a view already in that state
     * is left alone.
     */
    fun View.animateVisibility(visible: Boolean) {
        val isShown = visibility == View.VISIBLE
        if (visible == isShown) return
        animate().cancel()
        if (visible) {
            alpha = 0f
            visibility = View.VISIBLE
            animate().alpha(1f).setDuration(DURATION_MS).setListener(null)
        } else {
            animate().alpha(0f).setDuration(DURATION_MS).withEndAction {
                visibility = View.GONE
                alpha = 1f
            }
        }
    }
}
