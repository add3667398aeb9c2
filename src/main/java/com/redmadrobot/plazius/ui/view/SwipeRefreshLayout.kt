package com.redmadrobot.plazius.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * The pull-to-refresh layout of the app's lists. Unlike the stock one it leaves a gesture alone
 * once it turns out to be horizontal, so horizontal carousels inside the list scroll without
 * starting a refresh.
 */
class SwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : androidx.swiperefreshlayout.widget.SwipeRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var horizontalGesture = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                horizontalGesture = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (horizontalGesture) return false
                val dx = abs(ev.x - startX)
                val dy = abs(ev.y - startY)
                if (dx > touchSlop && dx > dy) {
                    horizontalGesture = true
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
