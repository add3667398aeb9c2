package util

import android.view.View

/** Shows [view] when [shown], else removes it from the layout (GONE). */
fun setShown(view: View, shown: Boolean) {
    view.visibility = if (shown) View.VISIBLE else View.GONE
}
