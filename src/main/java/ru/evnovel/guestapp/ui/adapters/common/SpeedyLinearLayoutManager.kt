/*
 * Replaces LinearLayoutManager's smooth scroll with one whose duration follows an estimated pixel
 * distance to the target. smoothScrollToPosition estimates that distance from the first child's
 * width and the number of positions between the first visible item and the target, then hands it
 * to the inner SmoothScroller. The scroller caps long scrolls at a fixed duration and gives each
 * step a share of the time in proportion to its pixels. Predictive item animations are disabled.
 */
package ru.evnovel.guestapp.ui.adapters.common

import android.content.Context
import android.graphics.PointF

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class SpeedyLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        // Every item is assumed to be as wide as the first attached child; with no children the
        // width is 0, so the distance becomes 0.
        val cellWidth = recyclerView.getChildAt(0)?.width ?: 0
        val firstItem = findFirstVisibleItemPosition()
        // Example: first visible item 2, target 7 and a cell width of 300 give 5 × 300 = 1500 px.
        val distance = abs((firstItem - position) * cellWidth).toFloat()
        val finalDistance = if (distance == 0f) {
            // When the target is the first visible item, the remaining distance is taken as how
            // far that child is shifted from its origin.
            abs(recyclerView.getChildAt(0)?.x ?: 0f)
        } else {
            distance
        }
        val scroller: SmoothScroller = SmoothScroller(finalDistance, recyclerView.context, DEFAULT_DURATION)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    companion object {
        private const val DEFAULT_DURATION = 800
        private const val TARGET_SEEK_SCROLL_DISTANCE_PX = 10000
    }

    private inner class SmoothScroller internal constructor(
        private val distanceInPixels: Float,
        context: Context,
        fallbackDuration: Int
    ) : LinearSmoothScroller(context) {
        private val duration: Float
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            return this@SpeedyLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            // Example: with a duration of 800 ms over 20000 px, a 5000 px step is given 0.25 × 800
            // = 200 ms.
            val proportion = dx.toFloat() / distanceInPixels
            return (duration * proportion).toInt()
        }

        init {
            // Short distances keep the default speed, long ones take a fixed duration
            val millisecondsPerPx =
                calculateSpeedPerPixel(context.resources.displayMetrics)
            duration = if (distanceInPixels < TARGET_SEEK_SCROLL_DISTANCE_PX) {
                abs(distanceInPixels) * millisecondsPerPx
            } else {
                // Example: a 12000 px scroll is at or above the 10000 px threshold, so it takes
                // the fixed 800 ms whatever its length.
                fallbackDuration.toFloat()
            }
        }
    }
}
