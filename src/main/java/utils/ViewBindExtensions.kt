package utils

import android.view.View

/**
 * With a text, shows the view and passes the text to [bind]; without one, hides the view.
 */
fun View.bindText(text: String?, bind: (String) -> Unit) =
    ViewUtils.bindOptional(this, text, bind) {}

/**
 * With a number, shows the view and passes the number to [bind]; without one, hides the view and
 * calls [configureDefaultState].
 */
fun View.bindInt(value: Int?, bind: (Int) -> Unit, configureDefaultState: () -> Unit) =
    ViewUtils.bindOptional(this, value, bind, configureDefaultState)
