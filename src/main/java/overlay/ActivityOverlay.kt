package overlay

import android.app.Activity

/**
 * Darkens the part of an activity's window that lies outside its content (the status bar) with
 * [color] while a coach is laid over the screen, so the bar matches the coach's dimmed screen;
 * [hide] gives the bar back the colour it had before [show].
 */
class ActivityOverlay(private val color: OverlayColor) {

    /** The status bar colour of the window before [show]; null while the overlay is not shown. */
    private var previousStatusBarColor: Int? = null

    fun show(activity: Activity) {
        val window = activity.window ?: return
        if (previousStatusBarColor == null) {
            previousStatusBarColor = window.statusBarColor
        }
        window.statusBarColor = color.resolve(activity)
    }

    fun hide(activity: Activity) {
        val window = activity.window ?: return
        val previous = previousStatusBarColor ?: return
        window.statusBarColor = previous
        previousStatusBarColor = null
    }
}
