package com.redmadrobot.plazius.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image button of the toolbars: an ImageView that is clickable and shows a borderless ripple in
 * the theme's highlight colour (colorControlHighlight) when pressed. A background set in the layout
 * stays and gets the ripple drawn over it.
 */
class RippleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        isClickable = true
        isFocusable = true
        val ripple = RippleDrawable(ColorStateList.valueOf(highlightColor(context)), null, null)
        if (background == null) {
            background = ripple
        } else {
            foreground = ripple
        }
    }

    private fun highlightColor(context: Context): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.colorControlHighlight, value, true)) {
            if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
        } else {
            DEFAULT_HIGHLIGHT
        }
    }

    private companion object {
        /** 20% black, the platform's highlight on light themes. */
        const val DEFAULT_HIGHLIGHT = 0x33000000
    }
}
