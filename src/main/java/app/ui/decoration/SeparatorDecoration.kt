/*
 * Draws thin horizontal separator lines over a RecyclerView's children after the items themselves
 * are drawn. onDrawOver takes the visible child views, optionally strokes a line under the first
 * child, then strokes one under every child whose view type is 1, 2 or 3. Both steps share one
 * Path and the stroke Paint built in init, and each line runs along the child's bottom edge, inset
 * by offset at both ends.
 */
package app.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import utils.ViewUtils
import ru.evnovel.client.R

class SeparatorDecoration(
    context: Context,
    private val offset: Float = 0f,
    private val drawFirstItem: Boolean = true
) : RecyclerView.ItemDecoration() {

    private val paint: Paint
    /**
     * Reused for every line; each draw resets it first so earlier segments are not stroked again.
     */
    private val path = Path()

    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = ViewUtils.getColorCompat(context, R.color.white_four)
            strokeWidth = context.resources.getDimension(R.dimen.dimen_0_75dp)
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        val children = ViewUtils.getChildren(parent)

        // If the first child also has view type 1, 2 or 3, its line is stroked twice in the same
        // place.
        if (drawFirstItem) {
            children.firstOrNull()?.let {
                drawBottomLine(it, canvas)
            }
        }

        drawItemLines(parent, children, canvas)
    }

    private fun drawBottomLine(view: View, c: Canvas) {
        path.reset()
        path.moveTo(view.left + offset, view.bottom.toFloat())
        path.lineTo(view.right - offset, view.bottom.toFloat())
        c.drawPath(path, paint)
    }

    private fun drawItemLines(parent: RecyclerView, children: List<View>, c: Canvas) {
        for (view in children) {
            // Only items of view types 1, 2 and 3 get a separator line
            when (parent.getChildViewHolder(view).itemViewType) {
                1, 2, 3 -> {
                    path.reset()
                    path.moveTo(view.left + offset, view.bottom.toFloat())
                    path.lineTo(view.right - offset, view.bottom.toFloat())
                    c.drawPath(path, paint)
                }
            }
        }
    }
}
