/*
 * Spaces RecyclerView items horizontally: edgeSpacing before the first item and after the last,
 * itemSpacing to the right of every other item.
 */
package app.ui.decoration2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val edgeSpacing: Int,
    private val itemSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = parent.getChildAdapterPosition(view)
        val lastPosition = state.itemCount - 1

        outRect.left = if (adapterPosition == 0) edgeSpacing else 0
        // With three items, positions 0 and 1 get itemSpacing on the right and position 2 gets
        // edgeSpacing.
        outRect.right = if (adapterPosition == lastPosition) edgeSpacing else itemSpacing
    }
}
