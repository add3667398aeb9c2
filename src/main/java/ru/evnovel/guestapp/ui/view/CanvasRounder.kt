package ru.evnovel.guestapp.ui.view

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

/**
 * Clips what a view draws to a rectangle (its size less its padding) with rounded corners, each
 * corner with its own radius.
 */
class CanvasRounder(
    private var topLeft: Float,
    private var bottomLeft: Float,
    private var topRight: Float,
    private var bottomRight: Float
) {

    private val bounds = RectF()

    private val path = Path()

    /** Draws [drawing] on [canvas] clipped to the rounded rectangle. */
    fun round(canvas: Canvas, drawing: (Canvas) -> Unit) {
        val save = canvas.save()
        canvas.clipPath(path)
        drawing(canvas)
        canvas.restoreToCount(save)
    }

    /** Takes the view's new size [width] x [height] and padding as the bounds to clip to. */
    fun updateSize(width: Int, height: Int, paddingStart: Int, paddingTop: Int, paddingEnd: Int, paddingBottom: Int) {
        bounds.set(
            paddingStart.toFloat(),
            paddingTop.toFloat(),
            (width - paddingEnd).toFloat(),
            (height - paddingBottom).toFloat()
        )
        updatePath()
    }

    /** Gives every corner the radius [radius]. */
    fun setRadius(radius: Float) {
        topLeft = radius
        topRight = radius
        bottomLeft = radius
        bottomRight = radius
        updatePath()
    }

    /** Gives the two top corners the radius [radius]. */
    fun setTopRadius(radius: Float) {
        topLeft = radius
        topRight = radius
        updatePath()
    }

    private fun updatePath() {
        path.reset()
        path.addRoundRect(
            bounds,
            floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft),
            Path.Direction.CW
        )
    }
}
