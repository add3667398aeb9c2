/*
 * Stand-in for the view library's CircleImageView (com.redmadrobot.view.circle, no served artifact): an
 * ImageView that shows its image cropped to the largest circle that fits inside its padding. The
 * image is scaled to fill the view (CENTER_CROP), so the circle is always covered.
 */
package com.redmadrobot.view.circle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Everything outside the circle: cleared after the image is drawn. */
    private val outsideCircle = Path().apply { fillType = Path.FillType.INVERSE_WINDING }

    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    /** Colour the circle is filled with under the image (transparent areas show it); 0 = none. */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0 }

    /** Inside of the circle, filled with the fill colour. */
    private val insideCircle = Path()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    /** Sets the colour the circle is filled with under the image. */
    fun setFillColor(color: Int) {
        fillPaint.color = color
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateCircle()
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        updateCircle()
    }

    private fun updateCircle() {
        val contentWidth = (width - paddingLeft - paddingRight).toFloat()
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()
        val radius = minOf(contentWidth, contentHeight).coerceAtLeast(0f) / 2f
        outsideCircle.reset()
        outsideCircle.addCircle(paddingLeft + contentWidth / 2f, paddingTop + contentHeight / 2f, radius, Path.Direction.CW)
        insideCircle.reset()
        insideCircle.addCircle(paddingLeft + contentWidth / 2f, paddingTop + contentHeight / 2f, radius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        if (fillPaint.color != 0) canvas.drawPath(insideCircle, fillPaint)
        super.onDraw(canvas)
        canvas.drawPath(outsideCircle, clearPaint)
        canvas.restoreToCount(layer)
    }
}
