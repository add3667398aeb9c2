/*
 * Adds 16dp on the left, right and top of every list item and 24dp under the last one, so
 * neighbouring items sit 16dp apart. With three items, only position 2 gets the bottom gap.
 */
package ru.evnovel.guestapp.ui.activity.stamps.gift

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import extensions.dpToPx
import ru.evnovel.guestapp.utils.recycler.isLastPosition

internal class GiftGroupItemDecorator : RecyclerView.ItemDecoration() {

    val paddingTop = dpToPx(16)
    val paddingBottom = dpToPx(24)
    val paddingStartOrEnd = dpToPx(16)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        outRect.set(Rect(
            paddingStartOrEnd,
            paddingTop,
            paddingStartOrEnd,
            if (parent.isLastPosition(position)) paddingBottom else 0
        ))
    }
}
