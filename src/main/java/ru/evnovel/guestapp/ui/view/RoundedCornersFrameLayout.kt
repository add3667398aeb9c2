/*
 * Clips a FrameLayout's drawing to corner radii read from XML attributes or set at runtime. The
 * constructor builds a CanvasRounder from the four radii, and onSizeChanged passes it the new size
 * and padding. Both draw passes run their super call inside its round block. The radius setters
 * update the rounder and invalidate the view so the next frame is drawn with the new values.
 */
package ru.evnovel.guestapp.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ids.StyleableAttrs

/**
 * FrameLayout, углы которого скругляются с заданными радиусами.
 */
class RoundedCornersFrameLayout : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * When attrs is null, all four radii stay 0f. Styleable index 3 is read as top-left, 2 as
     * bottom-left, 0 as top-right and 1 as bottom-right. The TypedArray is recycled in the finally
     * block even if a read throws.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        var topLeft = 0f
        var bottomLeft = 0f
        var topRight = 0f
        var bottomRight = 0f
        attrs?.let {
            val array = context.obtainStyledAttributes(it, StyleableAttrs.roundedCornersFrameLayout)
            try {
                topLeft = array.getDimension(3, 0f)
                bottomLeft = array.getDimension(2, 0f)
                topRight = array.getDimension(0, 0f)
                bottomRight = array.getDimension(1, 0f)
            } finally {
                array.recycle()
            }
        }
        canvasRounder = CanvasRounder(topLeft, bottomLeft, topRight, bottomRight)
    }

    /**
     * Has no initializer and is assigned at the end of the three-argument constructor, which both
     * shorter constructors delegate to.
     */
    private val canvasRounder: CanvasRounder

    /**
     * Children are drawn inside the same round block as the view's own content in draw.
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvasRounder.round(canvas) {
            super.dispatchDraw(canvas)
        }
    }

    override fun draw(canvas: Canvas) {
        canvasRounder.round(canvas) {
            super.draw(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The rounder receives the size and padding only from here, so it has them once the first
        // layout pass reports a size.
        canvasRounder.updateSize(w, h, paddingStart, paddingTop, paddingEnd, paddingBottom)
    }

    /**
     * Устанавливает равный радиус всем углам
     */
    fun setRadius(radius: Float) {
        canvasRounder.setRadius(radius)
        // Changing the radii does not trigger a redraw by itself, so invalidate is needed for the
        // new corners to appear.
        invalidate()
    }

    /**
     * Устанавливает верхним углам пользовательский радиус.
     */
    @Suppress("unused")
    fun setTopRadius(radius: Float) {
        canvasRounder.setTopRadius(radius)
        invalidate()
    }
}
