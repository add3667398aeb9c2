/*
 * Puts LEFT_AND_RIGHT_PADDING before every item in a horizontal row and the same amount after the
 * last one. Neighbours are therefore dp(16) apart, and both ends of the row get equal margins.
 */
package ru.evnovel.guestapp.ui.decorator.feed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.rx.dp

class HorizontalFeedListItemDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)

        outRect.set(
                LEFT_AND_RIGHT_PADDING,
                BOTTOM_AND_TOP_PADDING,
                if (childAdapterPosition == state.itemCount - 1) LEFT_AND_RIGHT_PADDING else 0,
                BOTTOM_AND_TOP_PADDING
        )
    }

    companion object {
        val LEFT_AND_RIGHT_PADDING = dp(16)
        /**
         * Because this is zero, no vertical space is added around the items.
         */
        val BOTTOM_AND_TOP_PADDING = dp(0)
    }
}
