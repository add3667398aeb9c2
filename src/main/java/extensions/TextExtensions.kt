package extensions

import android.text.TextPaint
import android.widget.TextView
import utils.ViewUtils

/**
 * The height, in px, this text takes when laid out with [paint] in lines [width] px wide.
 */
fun String.getTextHeight(paint: TextPaint, width: Int): Int = ViewUtils.measureTextHeight(this, paint, width)

/**
 * True when the view shows a non-empty text.
 */
fun TextView.hasText(): Boolean = !text.isNullOrEmpty()
