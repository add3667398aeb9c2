package com.redmadrobot.plazius.ui.view

import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A block of the bill that can be shown as unavailable: [showBlur] blurs its content (on Android
 * 12 and later; before, it fades it) and stops it from taking touches; [hideBlur] shows it plainly
 * again.
 */
class BlurrableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var isBlurred = false
        private set

    fun showBlur() {
        isBlurred = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setRenderEffect(RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, Shader.TileMode.CLAMP))
        } else {
            alpha = FADED_ALPHA
        }
    }

    fun hideBlur() {
        isBlurred = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setRenderEffect(null)
        } else {
            alpha = 1f
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = isBlurred || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean = isBlurred || super.onTouchEvent(event)

    private companion object {
        const val BLUR_RADIUS = 12f
        const val FADED_ALPHA = 0.3f
    }
}
