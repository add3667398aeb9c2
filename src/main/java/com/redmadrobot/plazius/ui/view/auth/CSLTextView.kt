package com.redmadrobot.plazius.ui.view.auth

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A hint text that switches between its colour state list from the layout and the error colour:
 * while [isErroneous] it is drawn in the theme's error colour.
 */
class CSLTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val normalColors: ColorStateList = textColors

    var isErroneous: Boolean = false
        set(value) {
            field = value
            if (value) setTextColor(context.errorColor()) else setTextColor(normalColors)
        }

    /** Same as [isErroneous]. */
    var erroneous: Boolean
        @JvmName("getErroneousState") get() = isErroneous
        @JvmName("setErroneousState") set(value) {
            isErroneous = value
        }
}
