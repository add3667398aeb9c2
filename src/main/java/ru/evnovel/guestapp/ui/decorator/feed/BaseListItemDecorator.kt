/*
 * Gives every item defaultPadding on its left, top and right, and gives only the last item a
 * bottom offset.
 */
package ru.evnovel.guestapp.ui.decorator.feed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.rx.dp

class BaseListItemDecorator(
        private val defaultPadding: Int = dp(16),
        private val lastItemPadding: Int = dp(100)
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        outRect.set(
                Rect(
                        defaultPadding,
                        defaultPadding,
                        defaultPadding,
                        if (childAdapterPosition == state.itemCount - 1) {
                            // Only the last item gets lastItemPadding below it, dp(100) by
                            // default. Other items get 0, so the space between items comes only
                            // from each item's top offset.
                            lastItemPadding
                        } else {
                            0
                        }
                )
        )
    }
}
