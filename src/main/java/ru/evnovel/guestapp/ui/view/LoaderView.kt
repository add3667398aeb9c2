package ru.evnovel.guestapp.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

/**
 * A full-screen loader: a spinning progress circle that turns from [startAnimation] until the
 * view leaves the window.
 */
class LoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val progress = CircularProgressDrawable(context).apply {
        setStyle(CircularProgressDrawable.LARGE)
    }

    init {
        setImageDrawable(progress)
    }

    fun startAnimation() {
        progress.start()
    }

    override fun onDetachedFromWindow() {
        progress.stop()
        super.onDetachedFromWindow()
    }
}
