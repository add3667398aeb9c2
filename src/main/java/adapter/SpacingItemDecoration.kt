package adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pads a vertical list: the first item gets [topSpacing] above it, every item after the first
 * [itemSpacing] above it, and the last item [bottomSpacing] below it.
 */
class SpacingItemDecoration(
    private val topSpacing: Int,
    private val itemSpacing: Int,
    private val bottomSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)

        outRect.top = if (position == 0) topSpacing else itemSpacing
        outRect.bottom = if (position == state.itemCount - 1) bottomSpacing else 0
    }
}
