/*
 * Sets horizontal gaps between bonus items. Both sizes are read from dimension resources once,
 * when the decoration is built.
 */
package ui.decoration3

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.evnovel.client.R

class BonusSpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val edgeOffset: Int = context.resources.getDimensionPixelSize(R.dimen.dimen_20dp)
    private val innerOffset: Int = context.resources.getDimensionPixelSize(R.dimen.dimen_8dp)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)
        // Three items: position 0 gets left 20dp and right 8dp, position 1 gets right 8dp, and
        // position 2 gets right 20dp. With a single item the first branch wins, so its right gap
        // is 8dp. NO_POSITION (-1) falls to the else branch.
        when (position) {
            0 -> {
                outRect.left = edgeOffset
                outRect.right = innerOffset
            }
            state.itemCount - 1 -> outRect.right = edgeOffset
            else -> outRect.right = innerOffset
        }
    }

    companion object
}
