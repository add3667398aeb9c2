/*
 * Adds the same bottom gap, read once from a dimension resource, under every item of a
 * RecyclerView that uses this decoration.
 */
package ui.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.evnovel.client.R

class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val bottomSpacing = context.resources.getDimensionPixelSize(
        R.dimen.dimen_16dp
    )

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The base call clears the rect, so only the bottom offset is non-zero.
        outRect.bottom = bottomSpacing
    }
}
