package rx

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

/**
 * Puts a recycled view back to its resting state: fully opaque, unscaled, unmoved and without the
 * foreground a previous bind may have set.
 */
fun View.resetView() {
    alpha = 1f
    scaleX = 1f
    scaleY = 1f
    translationX = 0f
    translationY = 0f
    foreground = null
}

/** The drawable the theme attribute [attr] names (e.g. selectableItemBackground), or null. */
fun Context.getAttrDrawable(@AttrRes attr: Int): Drawable? {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true) || value.resourceId == 0) return null
    return ContextCompat.getDrawable(this, value.resourceId)
}
