package extensions

import android.view.View

/**
 * Same as [setVisible]: true shows the view, false makes it GONE.
 */
fun View.shown(shown: Boolean) = setVisible(shown)
