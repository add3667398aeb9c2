package ru.evnovel.guestapp.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A container that draws its content turned by [viewRotation] quarter turns (0 by default), with
 * its measured width and height swapped for odd turns, as a map marker's icon may be drawn.
 */
class RotationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Quarter turns clockwise, 0 to 3. */
    var viewRotation: Int = 0
        set(value) {
            field = ((value % 4) + 4) % 4
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (viewRotation % 2 == 1) {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec)
            setMeasuredDimension(measuredHeight, measuredWidth)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (viewRotation == 0) {
            super.dispatchDraw(canvas)
            return
        }
        canvas.save()
        when (viewRotation) {
            1 -> {
                canvas.translate(width.toFloat(), 0f)
                canvas.rotate(90f)
            }
            2 -> canvas.rotate(180f, width / 2f, height / 2f)
            else -> {
                canvas.translate(0f, height.toFloat())
                canvas.rotate(270f)
            }
        }
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
