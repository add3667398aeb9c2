/*
 * Reserves a thin gap under each row except the last in getItemOffsets, and paints a line into
 * that gap in onDraw. Both ask the adapter for the item count, so the last row stays without a
 * line.
 */
package decorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Thin lines between the dishes of the split bill, indented from the start like the dish text;
 * no line after the last dish.
 */
class SplitOrderItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val density = context.resources.displayMetrics.density
    /**
     * The line is half a dp, but at least 1 px: density 1.5 gives 0.75, which truncates to 0 and
     * is raised to 1.
     */
    private val dividerHeight = Math.max(1, (density * 0.5f).toInt())
    private val startInset = (density * 16).toInt()
    private val paint = Paint().apply {
        color = DIVIDER_COLOR
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Rows without an adapter position get no gap, and neither does any row of an empty
        // adapter, since count - 1 is then -1.
        outRect.set(0, 0, 0, if (position != RecyclerView.NO_POSITION && position < count - 1) dividerHeight else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= count - 1) continue
            // The line starts at the row's bottom edge and fills the gap reserved under it.
            val top = child.bottom.toFloat()
            canvas.drawRect(
                (parent.paddingLeft + startInset).toFloat(),
                top,
                (parent.width - parent.paddingRight).toFloat(),
                top + dividerHeight,
                paint
            )
        }
    }

    private companion object {
        /** A light grey line. */
        const val DIVIDER_COLOR = 0x1F000000
    }
}
