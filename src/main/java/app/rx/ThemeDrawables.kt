package app.rx

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

/**
 * The drawable the context's theme gives for [attr] (e.g. the touch ripple), or null when the
 * theme has none.
 */
fun getThemeDrawable(context: Context, @AttrRes attr: Int): Drawable? {
    val value = TypedValue()
    if (!context.theme.resolveAttribute(attr, value, true) || value.resourceId == 0) return null
    return ContextCompat.getDrawable(context, value.resourceId)
}
