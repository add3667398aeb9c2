/*
 * A text field that cannot be typed into and draws a small gray arrow near its right edge, so it
 * works as a row that opens a picker.
 */
package com.redmadrobot.evnovel.ui.view.profile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import extensions.dpToPx
import com.google.android.material.textfield.TextInputEditText
import ru.evnovel.client.R

class PickableTextInputEditText @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?
) : TextInputEditText(context, attributeSet) {

    private val arrowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private lateinit var arrowBitmap: Bitmap

    init {
        initArrow()
    }

    fun initArrow(){
        // In layout preview nothing is set up, so arrowBitmap stays uninitialized and onDraw skips
        // the arrow.
        if (isInEditMode) {return}

        // With focus turned off, the field never brings up the keyboard.
        isFocusable = false
        isFocusableInTouchMode = false

        arrowBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_arrow_right_small)

        // цвет
        val colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.gray_nine),
            PorterDuff.Mode.SRC_IN)
        // SRC_IN keeps the bitmap's shape but fills it with gray_nine.
        arrowPaint.setColorFilter(colorFilter)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (canvas !=null && ::arrowBitmap.isInitialized){
            // x y левой верхней точки битмапа
            val x: Float = measuredWidth.toFloat() - 2*arrowBitmap.width
            val y:Float = (measuredHeight - arrowBitmap.height)/2f - dpToPx(16)
            canvas.drawBitmap(arrowBitmap, x, y, arrowPaint)
        }
    }

}
