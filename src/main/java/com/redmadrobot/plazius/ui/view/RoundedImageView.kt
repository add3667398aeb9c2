/*
 * Clips an image view to a rounded rectangle. An outline provider, set once in init, reports the
 * view's full bounds with the current cornerRadius, and clipToOutline makes the view's drawing
 * follow that outline.
 */
package com.redmadrobot.plazius.ui.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** An image clipped to a rectangle with rounded corners of [cornerRadius] pixels (8dp at first). */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var cornerRadius: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP, resources.displayMetrics
    )
        set(value) {
            field = value
            // The provider reads cornerRadius only when the outline is rebuilt, so this call makes
            // a new radius take effect without a resize.
            invalidateOutline()
        }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        clipToOutline = true
    }

    private companion object {
        const val DEFAULT_RADIUS_DP = 8f
    }
}
