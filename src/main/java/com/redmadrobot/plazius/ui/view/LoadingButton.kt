package com.redmadrobot.plazius.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

/**
 * A button that can show a spinning progress in place of its text while the action it started
 * runs; meanwhile it takes no clicks. [hideLoading] gives the text back.
 */
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private val progress = CircularProgressDrawable(context).apply {
        setStyle(CircularProgressDrawable.DEFAULT)
        callback = this@LoadingButton
    }

    /** The text to give back when loading ends. */
    private var textBeforeLoading: CharSequence? = null

    var isLoading = false
        private set

    /** Shows the progress in place of the text and stops taking clicks. */
    fun showLoading() {
        if (isLoading) return
        isLoading = true
        textBeforeLoading = text
        text = ""
        isClickable = false
        progress.setColorSchemeColors(currentTextColor)
        progress.start()
        invalidate()
    }

    /** Gives the text back and takes clicks again. */
    fun hideLoading() {
        if (!isLoading) return
        isLoading = false
        progress.stop()
        text = textBeforeLoading
        isClickable = true
        invalidate()
    }

    /** Same as [showLoading]. */
    fun startLoading() = showLoading()

    /** Same as [hideLoading]. */
    fun stopLoading() = hideLoading()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isLoading) return
        val size = (minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom)).coerceAtLeast(0)
        val left = (width - size) / 2
        val top = (height - size) / 2
        progress.setBounds(left, top, left + size, top + size)
        progress.draw(canvas)
    }

    override fun verifyDrawable(who: android.graphics.drawable.Drawable): Boolean =
        who === progress || super.verifyDrawable(who)

    override fun onDetachedFromWindow() {
        progress.stop()
        super.onDetachedFromWindow()
    }
}
