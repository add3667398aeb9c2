/*
 * Draws a thin light-grey line near the bottom of each visible child except the last, inset from
 * both sides and painted on top of the children.
 */
package ui.decoration2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.rx.densityFloat
import app.rx.densityInt

class SeparatorItemDecoration : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        color = Color.parseColor("#eff1f2")
        style = Paint.Style.STROKE
        strokeWidth = 0.75.densityFloat
        flags = Paint.ANTI_ALIAS_FLAG
    }

    private val startInset = 20.densityInt
    private val endInset = 20.densityInt

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // Without this guard, an empty list would ask for an array of size -1, which throws.
        if (parent.childCount <= 0) {
            return
        }

        // Each line is drawn horizontally, 2 px above the child's bottom.
        val heightLineMove = 2f

        // Every child except the last one gets a separator
        val childArray = Array<View?>(parent.childCount - 1) { null }
        // Only attached children are counted, so with 5 on screen the first 4 get a line, whatever
        // their adapter positions.
        for (i in 0 until parent.childCount - 1) {
            childArray[i] = parent.getChildAt(i)
        }

        for (view in childArray) {
            c.drawLine(
                view!!.left.toFloat() + startInset,
                view.bottom.toFloat() - heightLineMove,
                view.right.toFloat() - endInset,
                view.bottom.toFloat() - heightLineMove,
                paint
            )
        }

    }

}
