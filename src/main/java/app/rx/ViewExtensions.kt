package app.rx

import android.content.Context
import extensions.dpToPx
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Removes the view from the layout (GONE).
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Converts density-independent pixels to whole pixels of the screen.
 */
fun dp(value: Int): Int = dpToPx(value)

/**
 * VISIBLE while true; setting false makes the view GONE.
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

fun View.getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

fun Fragment.getColor(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)

/**
 * Throws when the drawable does not exist.
 */
fun getDrawable(context: Context, @DrawableRes id: Int): Drawable =
    requireNotNull(ContextCompat.getDrawable(context, id)) { "No drawable $id" }

fun View.getDrawable(@DrawableRes id: Int): Drawable = getDrawable(context, id)

/**
 * Makes the view a tap target that can also take focus, as list rows that open a screen are.
 */
fun View.setupView() {
    isClickable = true
    isFocusable = true
}
