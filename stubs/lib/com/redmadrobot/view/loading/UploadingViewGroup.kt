/*
 * Stand-in for the view library's UploadingViewGroup (com.redmadrobot.view.loading, no served artifact):
 * a FrameLayout whose children from the layout are its content. While loading (an upload or other
 * request in progress) it lays over the content a dimmed cover with a progress indicator, which
 * takes the touches so the content cannot be used meanwhile. The callers name the two states in
 * several ways (loading, progress, show/hide); all of them switch this one cover.
 */
package com.redmadrobot.view.loading

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

open class UploadingViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var cover: View? = null

    /** Shows the loading cover over the content. */
    fun showLoading() = setCoverShown(true)

    /** Removes the loading cover from the content. */
    fun showContent() = setCoverShown(false)

    fun hideLoading() = setCoverShown(false)

    fun startLoading() = setCoverShown(true)

    fun stopLoading() = setCoverShown(false)

    fun startUploading() = setCoverShown(true)

    fun stopUploading() = setCoverShown(false)

    fun showProgress() = setCoverShown(true)

    fun hideProgress() = setCoverShown(false)

    fun show() = setCoverShown(true)

    fun hide() = setCoverShown(false)

    private fun setCoverShown(shown: Boolean) {
        if (!shown) {
            cover?.visibility = View.GONE
            return
        }
        val view = cover ?: createCover().also { cover = it }
        // Kept above any content added since it was created.
        view.bringToFront()
        view.visibility = View.VISIBLE
    }

    private fun createCover(): View {
        val view = FrameLayout(context).apply {
            setBackgroundColor(COVER_COLOR)
            isClickable = true
            isFocusable = true
            addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return view
    }

    private companion object {
        /** Half-transparent white. */
        val COVER_COLOR = Color.argb(0x99, 0xFF, 0xFF, 0xFF)
    }
}
