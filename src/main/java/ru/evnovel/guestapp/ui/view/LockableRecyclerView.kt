package ru.evnovel.guestapp.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView whose scrolling can be switched off: while [block] is true it takes no touches,
 * so the gestures go to its parent (e.g. the bottom sheet it lies in).
 */
class LockableRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var block: Boolean = false

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = !block && super.onInterceptTouchEvent(e)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean = !block && super.onTouchEvent(e)
}
