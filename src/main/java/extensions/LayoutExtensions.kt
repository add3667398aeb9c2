package extensions

import android.content.Context
import android.view.View
import androidx.annotation.StringRes

private const val DEFAULT_VISIBILITY_ANIMATION_MS = 300L

/** The screen's height in pixels. */
fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels

/** Hides the view but keeps its room in the layout. */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Sets the padding at the view's start edge (left, or right in right-to-left layouts). */
fun View.setStartPadding(padding: Int) {
    setPaddingRelative(padding, paddingTop, paddingEnd, paddingBottom)
}

/** Sets the padding at the view's end edge (right, or left in right-to-left layouts). */
fun View.setEndPadding(padding: Int) {
    setPaddingRelative(paddingStart, paddingTop, padding, paddingBottom)
}

/** Fades the view in or out ([fade]) over [duration] milliseconds. */
fun View.setVisibleWithAnimation(visible: Boolean, duration: Long = DEFAULT_VISIBILITY_ANIMATION_MS) {
    fade(this, visible, duration)
}

/** The string [id] from the view's resources. */
fun View.string(@StringRes id: Int): String = context.getString(id)
