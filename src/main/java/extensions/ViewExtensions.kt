package extensions

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import utils.ViewUtils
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
 * Converts density-independent pixels to whole pixels of the screen.
 */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * Same as [setVisible]: true shows the view, false makes it GONE.
 */
fun View.setVisibleOrGone(visible: Boolean) = setVisible(visible)

/**
 * Same as [setVisible]: true shows the view, false makes it GONE.
 */
fun View.visibleOrGone(visible: Boolean) = setVisible(visible)

/**
 * True shows the view, false hides it but keeps its place in the layout (INVISIBLE).
 */
fun View.setVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * The direct children of a view group in their order; a plain view has none.
 */
fun View.childViews(): Array<View> =
    (this as? ViewGroup)?.let { group -> Array(group.childCount) { group.getChildAt(it) } } ?: emptyArray()

/**
 * The direct children of the view group in their order.
 */
val ViewGroup.children: List<View>
    get() = List(childCount) { getChildAt(it) }

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun View.getColorCompat(@ColorRes id: Int): Int = context.getColorCompat(id)

/**
 * Throws when the drawable does not exist.
 */
fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable =
    requireNotNull(ContextCompat.getDrawable(this, id)) { "No drawable $id" }

fun View.getDrawableCompat(@DrawableRes id: Int): Drawable = context.getDrawableCompat(id)

/**
 * Same as [getDrawableCompat].
 */
fun View.drawable(@DrawableRes id: Int): Drawable = getDrawableCompat(id)

/**
 * Takes the view out of its parent; a view with no parent is left as it is.
 */
fun View.detach() {
    (parent as? ViewGroup)?.removeView(this)
}

/**
 * The status bar's height from the system dimension; 0 when the system has none.
 */
fun Resources.getStatusBarHeight(): Int {
    val id = getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) getDimensionPixelSize(id) else 0
}

/**
 * Same as [getStatusBarHeight].
 */
fun Resources.statusBarHeight(): Int = getStatusBarHeight()

fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/**
 * Converts density-independent pixels to pixels of the screen, unrounded.
 */
fun dpToPxFloat(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

/**
 * Fades the view in (it becomes visible first) or out (it becomes GONE at the end) over
 * [duration] milliseconds.
 */
fun fade(view: View, show: Boolean, duration: Long) {
    view.animate().cancel()
    if (show) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).setListener(null)
    } else {
        view.animate().alpha(0f).setDuration(duration).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
        }
    }
}

/**
 * Lays the activity out under the status bar, which gets the color [statusBarColor] gives for
 * the window.
 */
fun Activity.setupStatusBar(statusBarColor: (Window) -> Int) {
    ViewUtils.setupWindow(this, statusBarColor)
}

/**
 * Gives the status bar the color [statusBarColor] gives for the window; with
 * [drawUnderStatusBar] the activity is laid out under the status bar.
 */
fun Activity.applyStatusBar(drawUnderStatusBar: Boolean, statusBarColor: (Window) -> Int) {
    ViewUtils.setupWindowInsets(this, drawUnderStatusBar, statusBarColor)
}
