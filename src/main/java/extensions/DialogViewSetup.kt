package extensions

import android.view.View
import android.view.ViewGroup
import ru.evnovel.client.R

/**
 * Readies a view of the shared dialog layout (`dialog_layout`) for a dialog that fills it by
 * itself: the first view set up hides the layout's other views, and each view set up is shown. So
 * the dialog shows just the title and buttons it set up, and the texts it sets after.
 */
fun View.setup() {
    val group = parent as? ViewGroup
    if (group != null && group.getTag(R.id.dialog_views_set_up) != true) {
        group.setTag(R.id.dialog_views_set_up, true)
        for (i in 0 until group.childCount) {
            group.getChildAt(i).visibility = View.GONE
        }
    }
    visibility = View.VISIBLE
}
