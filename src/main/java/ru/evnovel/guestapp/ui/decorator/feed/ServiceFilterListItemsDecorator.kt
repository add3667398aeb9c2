/*
 * Spaces a horizontal row of filters the same way as the place-with-services row: half of
 * LEFT_AND_RIGHT_PADDING between neighbours and dp(16) at both ends. Each item also gets dp(12)
 * above and dp(16) below.
 */
package ru.evnovel.guestapp.ui.decorator.feed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.rx.dp

class ServiceFilterListItemsDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)

        // If dp(12) gives an odd value, integer division rounds each half down. The inner gap is
        // then one unit less than LEFT_AND_RIGHT_PADDING.
        outRect.set(
                if (childAdapterPosition == 0) dp(16) else LEFT_AND_RIGHT_PADDING / 2,
                TOP_PADDING,
                if (childAdapterPosition == state.itemCount - 1) dp(16) else LEFT_AND_RIGHT_PADDING / 2,
                BOTTOM_PADDING
        )
    }

    companion object {
        val LEFT_AND_RIGHT_PADDING = dp(12)
        val BOTTOM_PADDING = dp(16)
        val TOP_PADDING = dp(12)
    }
}
