package utils

import androidx.recyclerview.widget.RecyclerView

/** Drops the list's item animator, so changed items are redrawn in place without blinking. */
fun RecyclerView.disableItemAnimations() {
    itemAnimator = null
}
