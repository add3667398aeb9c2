/*
 * Draws an SMS code as a row of places. onMeasure asks for one placeWidth per place plus padding,
 * and one line of text in height. onDraw then splits whatever width it is given evenly among
 * codeLength places. Each place below text.length shows its character centred, and the rest show a
 * dot. Setting codeLength, text or isErroneous redraws the view, and setting codeLength also
 * remeasures it.
 */
package com.redmadrobot.plazius.ui.view.auth

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * Shows an SMS code as it is typed into a hidden field: [codeLength] places side by side, each an
 * entered digit or, while empty, a dot. While [isErroneous] the digits and dots are drawn in the
 * error colour.
 */
class DottedSmsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Number of places (digits of a code). */
    var codeLength: Int = DEFAULT_CODE_LENGTH
        set(value) {
            field = value
            // The wanted width depends on codeLength, so a new length needs a new measure and not
            // only a redraw.
            requestLayout()
            invalidate()
        }

    /** The digits entered; only the first [codeLength] are shown. */
    var text: CharSequence = ""
        set(value) {
            field = value
            invalidate()
        }

    var isErroneous: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    /** Same as [isErroneous]. */
    var erroneous: Boolean
        @JvmName("getErroneousState") get() = isErroneous
        @JvmName("setErroneousState") set(value) {
            isErroneous = value
        }

    /**
     * Resolved once at construction, while the error colour is looked up again on every draw.
     */
    private val normalColor: Int = TypedValue().let { value ->
        if (context.theme.resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
            if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
        } else {
            DEFAULT_COLOR
        }
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = sp(DIGIT_SIZE_SP)
    }

    private val dotRadius = dp(DOT_RADIUS_DP)
    private val placeWidth = dp(PLACE_WIDTH_DP)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // E.g. 4 places of 32dp at density 2, with no padding, ask for 256px, and resolveSize may
        // grant a different width.
        val width = (placeWidth * codeLength).toInt() + paddingLeft + paddingRight
        val height = (paint.fontSpacing).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = if (isErroneous) context.errorColor() else normalColor
        val contentWidth = width - paddingLeft - paddingRight
        // The places share the width actually granted, not placeWidth. With a codeLength of 0 the
        // step is infinite, but the loop then draws nothing.
        val step = contentWidth.toFloat() / codeLength
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in 0 until codeLength) {
            val centerX = paddingLeft + step * i + step / 2
            // Characters past codeLength are never reached, so longer text is cut off.
            if (i < text.length) {
                // Moves the baseline by half of ascent plus descent, so that the glyph's middle,
                // not its baseline, sits on centerY.
                val baseline = centerY - (paint.descent() + paint.ascent()) / 2
                canvas.drawText(text, i, i + 1, centerX, baseline, paint)
            } else {
                canvas.drawCircle(centerX, centerY, dotRadius, paint)
            }
        }
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private fun sp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)

    private companion object {
        const val DEFAULT_CODE_LENGTH = 4
        const val DEFAULT_COLOR = 0xDE000000.toInt()
        const val DIGIT_SIZE_SP = 24f
        const val DOT_RADIUS_DP = 4f
        const val PLACE_WIDTH_DP = 32f
    }
}
