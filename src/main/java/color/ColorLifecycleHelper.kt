package color

import android.app.Activity
import androidx.core.content.ContextCompat

/**
 * Gives the window of a screen the status bar colour of [config] from [attach] on, and puts the
 * colour the window had back on [detach].
 */
class ColorLifecycleHelper(private val config: ColorConfig) {

    private var previousColor: Int? = null

    fun attach(activity: Activity) {
        val window = activity.window ?: return
        previousColor = window.statusBarColor
        window.statusBarColor = when (config) {
            is ColorConfig.Fixed -> ContextCompat.getColor(activity, config.colorRes)
        }
    }

    fun detach(activity: Activity) {
        val color = previousColor ?: return
        activity.window?.statusBarColor = color
        previousColor = null
    }
}
