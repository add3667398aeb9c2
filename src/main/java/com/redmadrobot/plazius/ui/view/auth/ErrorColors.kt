package com.redmadrobot.plazius.ui.view.auth

import android.content.Context
import android.util.TypedValue

/** The theme's error colour (colorError), or a plain red when the theme has none. */
internal fun Context.errorColor(): Int {
    val value = TypedValue()
    val attr = resources.getIdentifier("colorError", "attr", packageName)
    return if (attr != 0 && theme.resolveAttribute(attr, value, true)) {
        if (value.resourceId != 0) getColor(value.resourceId) else value.data
    } else {
        DEFAULT_ERROR_COLOR
    }
}

private const val DEFAULT_ERROR_COLOR = 0xFFE53935.toInt()
