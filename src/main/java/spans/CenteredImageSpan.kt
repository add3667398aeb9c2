package spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span that stands in the middle of the text line's height instead of on its baseline.
 *
 * @param drawable the image, with its bounds set.
 * @param verticalAlignment the alignment handed to [ImageSpan].
 */
class CenteredImageSpan(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val image = drawable
        val metrics = paint.fontMetricsInt
        val textCenter = y + (metrics.descent + metrics.ascent) / 2
        val translateY = textCenter - image.bounds.height() / 2
        canvas.save()
        canvas.translate(x, translateY.toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
