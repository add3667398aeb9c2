/*
 * Moves a header built from a search view, a tab view and a content view as the feed list scrolls
 * vertically. Before the list scrolls, onNestedPreScroll shifts their translationY within
 * [maxOffset, 0] and often marks the delta consumed, so the header moves before the list does.
 * After the list scrolls, onNestedScroll animates the search and tab views hidden or back to zero,
 * depending on the sign of the consumed delta. The behavior's own FrameLayout child is never
 * moved.
 */
package ru.evnovel.guestapp.ui.behavior

import android.animation.TimeInterpolator
import android.graphics.Rect
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import extensions.AnimatorListener
import com.google.android.material.animation.AnimationUtils
import kotlin.math.max
import kotlin.math.min

class MainFeedHeaderBehavior(
    private val searchView: View,
    private val tabView: View,
    private val contentView: View,
) : CoordinatorLayout.Behavior<FrameLayout>() {

    companion object {
        const val TAG = "ToolbarBehavior"

        private const val STATE_HIDDEN = 1
        private const val STATE_SHOWN = 2
        private const val HIDE_DURATION = 175L
        private const val SHOW_DURATION = 225L

        /**
         * Because it lives in the companion object, every instance of this behavior shares it, and
         * it outlives any single instance.
         */
        private var currentState: Int = STATE_SHOWN
    }

    private val tabRect: Rect = Rect()
    private val searchRect: Rect = Rect()
    private val contentRect: Rect = Rect()

    private val animatorMap = ArrayMap<View, ViewPropertyAnimator>()
    /**
     * This is minus the search view's height; for example, a 120 px view gives -120. It is lazy,
     * so it is fixed at first read, and a read before measuring would fix it at 0.
     */
    private val maxOffset: Float by lazy { (-searchView.measuredHeight).toFloat() }

    /**
     * The view's running animator is cancelled before a new one starts, so hide and show
     * animations do not overlap. The end callback drops the map entry.
     */
    private fun animateViewY(view: View, offset: Int, duration: Long, interpolator: TimeInterpolator) {
        animatorMap[view]?.cancel()
        view.clearAnimation()
        animatorMap[view] = view.animate()
            .translationY(offset.toFloat())
            .setInterpolator(interpolator)
            .setDuration(duration)
            .setListener(
                AnimatorListener(onEnd = {
                    animatorMap.remove(view)
                })
            )
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: FrameLayout,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        // Only vertical scrolls are accepted; without true here, no pre-scroll or scroll callbacks
        // arrive.
        return axes == View.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: FrameLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        // The scrolling list is either the target itself or the first child of a container
        val recyclerView: RecyclerView? = if (target is RecyclerView) {
            target
        } else {
            (target as? ViewGroup)?.getChildAt(0) as? RecyclerView
        }
        // At the list's top, the header moves first. The on-screen rects check that the search
        // view is still visible and the tab view sits above the content; a downward drag (dy < 0)
        // passes anyway.
        if (recyclerView != null && recyclerView.computeVerticalScrollOffset() == 0) {
            searchView.getGlobalVisibleRect(searchRect)
            tabView.getGlobalVisibleRect(tabRect)
            contentView.getGlobalVisibleRect(contentRect)
            if (searchRect.bottom >= 0 && tabRect.bottom <= contentRect.top
                || dy < 0
            ) {
                // The views move only if clamping changes the search offset. For example, with
                // translationY -30, dy 50 and maxOffset -120, min(0, max(-80, -120)) gives -80,
                // and the whole dy is consumed even when clamping moved them less.
                if (min(0f, max(searchView.translationY - dy, maxOffset)) != searchView.translationY) {
                    searchView.translationY = min(0f, max(searchView.translationY - dy, maxOffset))
                    tabView.translationY = min(0f, max(tabView.translationY - dy, maxOffset))
                    contentView.translationY = min(0f, max(contentView.translationY - dy, maxOffset))
                    consumed[1] = dy
                    return
                } else if (tabRect.bottom > contentRect.top) {
                    contentView.translationY = min(0f, contentView.translationY - dy)
                    consumed[1] = dy
                    return
                }
            }
        } else if (recyclerView != null && !recyclerView.canScrollVertically(1)) {
            contentView.translationY = min(0f, max(contentView.translationY - dy, maxOffset))
        } else if (maxOffset != contentView.translationY) {
            if (dy > 0) {
                contentView.translationY = min(0f, max(contentView.translationY - dy, maxOffset))
                consumed[1] = dy
                return
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: FrameLayout,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
    ) {
        when {
            // The hide runs only on a change from a non-hidden state, so repeated events do not
            // restart it.
            currentState != STATE_HIDDEN && dyConsumed > 0 -> {
                animateViewY(
                    searchView,
                    -searchView.measuredHeight,
                    HIDE_DURATION,
                    AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR
                )
                // The tab view also uses the search view's height, so both views shift by the same
                // amount.
                animateViewY(
                    tabView,
                    -searchView.measuredHeight,
                    HIDE_DURATION,
                    AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR
                )
                currentState = STATE_HIDDEN
            }

            currentState != STATE_SHOWN && dyConsumed < 0 -> {
                animateViewY(searchView, 0, SHOW_DURATION, AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR)
                animateViewY(tabView, 0, SHOW_DURATION, AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR)
                currentState = STATE_SHOWN
            }

            else -> Unit
        }
    }
}
