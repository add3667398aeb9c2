package extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The usual setup of a vertical list: a vertical linear layout manager (unless one is set
 * already).
 */
fun RecyclerView.setupDefaults() {
    if (layoutManager == null) {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
}
