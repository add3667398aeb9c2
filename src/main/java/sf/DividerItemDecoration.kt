/*
 * Reserves a gap under each row but the last and paints the theme's list divider into it.
 * getItemOffsets makes the space per row and onDraw, run before the rows are drawn, fills it for
 * each visible child. Both use the same position test, so a change to which rows get a divider
 * must be made in both.
 */
package sf

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider between the rows of a vertical list: the theme's list divider
 * (`android:listDivider`) under every row but the last.
 */
class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Read once at construction, and the TypedArray is recycled straight away. If the theme has no
     * list divider this is null, so no space is reserved and nothing is drawn.
     */
    private val divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).let {
        val drawable = it.getDrawable(0)
        it.recycle()
        drawable
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // With 5 items last is 4, so positions 0 to 3 get the divider's height. An empty adapter
        // gives last = -1 and NO_POSITION is -1, so neither gets a gap.
        outRect.set(0, 0, 0, if (position in 0 until last) divider?.intrinsicHeight ?: 0 else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position !in 0 until last) continue
            // Starting below the bottom margin puts the divider in the gap reserved by
            // getItemOffsets, not over the row.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            drawable.setBounds(left, top, right, top + drawable.intrinsicHeight)
            drawable.draw(canvas)
        }
    }
}
