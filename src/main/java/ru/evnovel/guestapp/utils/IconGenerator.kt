/*
 * Renders a view into a bitmap. setContentView puts the view inside a RotationLayout held by a
 * LinearLayout. makeIcon measures and lays out that container at its own size and draws it onto a
 * transparent ARGB_8888 bitmap. Call setContentView first: with no content the size can be zero,
 * and createBitmap rejects a zero width or height.
 */
package ru.evnovel.guestapp.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import ru.evnovel.guestapp.ui.view.RotationLayout

class IconGenerator(context: Context) {
    private val containerLayout: LinearLayout = LinearLayout(context)
    private val rotationLayout: RotationLayout = RotationLayout(context)
    private var contentLayout: View? = null

    init {
        containerLayout.removeAllViews()
        containerLayout.addView(rotationLayout)
    }

    fun makeIcon(): Bitmap {
        // With UNSPECIFIED the content takes its natural size, and that measured size becomes the
        // bitmap size.
        containerLayout.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        containerLayout.layout(
            0,
            0,
            containerLayout.measuredWidth,
            containerLayout.measuredHeight
        )
        val bitmap: Bitmap = Bitmap.createBitmap(
            containerLayout.measuredWidth,
            containerLayout.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        // Clears the bitmap so areas the views do not paint stay transparent.
        bitmap.eraseColor(Color.TRANSPARENT)
        containerLayout.draw(Canvas(bitmap))
        return bitmap
    }

    fun setContentView(contentView: View) {
        // Keeps a single content view by removing the previous one before adding the new one.
        rotationLayout.removeAllViews()
        rotationLayout.addView(contentView)
        contentLayout = contentView
    }
}
