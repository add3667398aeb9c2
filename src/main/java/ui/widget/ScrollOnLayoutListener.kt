/*
 * One-shot layout listener: on the next global layout it scrolls the controller's recycler to the
 * stored position and unregisters itself.
 */
package ui.widget

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

class ScrollOnLayoutListener(
    private val target: View,
    private val controller: PageSyncController,
    private val position: Int
) :
    ViewTreeObserver.OnGlobalLayoutListener {
  override fun onGlobalLayout() {
    // This cast throws before any scrolling when target is not a RecyclerView.
    target as RecyclerView
    controller.recyclerView.scrollToPosition(position)
    // Removing itself makes each selectPage call scroll at most once.
    target.getViewTreeObserver().removeOnGlobalLayoutListener(this)
  }
}
