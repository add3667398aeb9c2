/*
 * Draws one drawable repeated left to right across the view's width, as a border strip. The
 * drawable comes from the view's styled attribute or from a default. onMeasure picks the tile
 * count and scales the tiles so that they fill the width exactly, and the view's height follows
 * the scaled tile height. onDraw relies on the tileCount and tileBounds set by the last measure
 * pass.
 */
package com.redmadrobot.plazius.ui.view.check

import android.content.Context
import android.content.res.TypedArray
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import app.ids.StyleableAttrs
import app.rx.getDrawable
import ru.evnovel.client.R
import java.util.LinkedHashMap
import kotlin.math.max

class CheckBottomBorderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Used when the styled attribute is missing, because getResourceId then returns -1.
     */
    private var drawableResId: Int = R.drawable.bg_check_border_footer

    private val imageHeight: Int
    private val imageWidth: Int
    private val tile: Drawable
    private var scale: Double = 1.0

    private val tileBounds: Rect
    private val drawBounds: Rect

    private var tileCount = 0

    init {
        var array: TypedArray? = null
        try {
            array = context.obtainStyledAttributes(attrs, StyleableAttrs.CheckBottomBorderView)
            val drawableResId = array.getResourceId(0, -1)
            if (drawableResId > -1) {
                this.drawableResId = drawableResId
            }
        } finally {
            array?.recycle()
        }
        // Only the bitmap size is needed, not its pixels
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // Only outWidth and outHeight are read, which are the natural tile size before any
        // scaling.
        BitmapFactory.decodeResource(resources, drawableResId, options)
        imageHeight = options.outHeight
        imageWidth = options.outWidth
        tile = getDrawable(context, drawableResId)
        tileBounds = Rect(0, 0, imageWidth, imageHeight)
        // A working rectangle that onDraw moves along, one tile at a time.
        drawBounds = Rect(tileBounds)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas ?: return

        // Each draw starts again from the first tile at the left edge.
        drawBounds.set(tileBounds)

        // Repeat the tile from left to right across the view
        for (i in 0..tileCount) {
            tile.bounds = drawBounds
            tile.draw(canvas)

            // Shifts right by the scaled tile width and keeps the scaled height.
            drawBounds.set(drawBounds.left + tileBounds.width(), 0, drawBounds.right + tileBounds.width(), tileBounds.height())
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // For example, with a width of 1080 and an image width of 100, tileCount is 10 and scale
        // is 1.08, so each tile is 108 wide. A width smaller than the image gives 1 tile with a
        // scale below 1.
        tileCount = max(1, width / imageWidth)
        // Stretch the tiles so that they fill the width exactly
        scale = width.toDouble() / (tileCount * imageWidth)
        tileBounds.set(
                0, 0,
                (imageWidth * scale).toInt(),
                (imageHeight * scale).toInt()
        )
        // The height is derived from the width, and heightMeasureSpec is ignored.
        setMeasuredDimension(
                width,
                (imageHeight * scale).toInt()
        )
    }
}
