/*
 * Spaces list items horizontally. The first item gets edgeSpacing on its left, the last item gets
 * it on its right, and every inner side gets half of spacing. For example, with spacing 16, two
 * neighbours give 8 + 8 = 16, but spacing 15 gives 7 + 7 = 14.
 */
package spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val edgeSpacing: Int,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, recyclerView, state)

        val position = recyclerView.getChildAdapterPosition(view)
        val lastItemPosition = state.itemCount - 1

        // A single item is both first and last, so it gets edgeSpacing on both sides. NO_POSITION
        // (-1) matches neither case and gets half spacing.
        outRect.left = when (position) {
            0 -> edgeSpacing
            else -> spacing / 2
        }
        outRect.right = when (position) {
            lastItemPosition -> edgeSpacing
            else -> spacing / 2
        }
    }
}
