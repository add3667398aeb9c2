package extensions

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver

/**
 * Lets the activity's content draw under a transparent status bar, over the whole screen.
 */
fun Activity.initFullScreenView() {
    window.statusBarColor = Color.TRANSPARENT
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}

/**
 * Runs [action] once, after the view has been measured with a non-zero size.
 */
inline fun <T : View> T.afterMeasured(crossinline action: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                action()
            }
        }
    })
}
