package utils

import android.view.View
import android.view.ViewGroup

/** Shows the view when [visible], otherwise removes it from the layout (GONE). */
fun View.setVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Sets the bottom margin of the view to [margin] px (views in a layout with margins only). */
fun View.setMarginBottom(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.bottomMargin = margin
    layoutParams = params
}
