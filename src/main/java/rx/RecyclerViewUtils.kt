package rx

import androidx.recyclerview.widget.RecyclerView
import utils.KeyboardUtils

/**
 * Helpers for the app's lists.
 */
object RecyclerViewUtils {

    /** Hides the soft keyboard shown for the window of [recyclerView]. */
    fun hideKeyboard(recyclerView: RecyclerView) {
        KeyboardUtils.hideKeyboard(recyclerView)
    }
}
