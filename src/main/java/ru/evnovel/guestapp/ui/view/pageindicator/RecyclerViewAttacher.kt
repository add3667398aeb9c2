package ru.evnovel.guestapp.ui.view.pageindicator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Ties a [PageIndicator] of [dotCount] dots to a horizontal RecyclerView whose items each fill a
 * page: as the list scrolls, the indicator follows the first visible item and how far it has moved
 * out of view.
 */
class RecyclerViewAttacher(private val dotCount: Int) : PageIndicator.PagerAttacher {

    private var recyclerView: RecyclerView? = null

    private var scrollListener: RecyclerView.OnScrollListener? = null

    override fun attachToPager(indicator: PageIndicator, view: RecyclerView) {
        val layoutManager = view.layoutManager as? LinearLayoutManager
            ?: throw IllegalStateException("Only a LinearLayoutManager list can drive a PageIndicator")
        indicator.setDotCount(dotCount)

        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val position = layoutManager.findFirstVisibleItemPosition()
                // Items past the dots (e.g. a trailing "more" card) move no dot.
                if (position == RecyclerView.NO_POSITION || position >= dotCount) return
                val child = layoutManager.findViewByPosition(position) ?: return
                val width = child.width
                // The share of the first visible page already scrolled out to the left.
                val offset = if (width > 0) -child.left.toFloat() / width else 0f
                indicator.onPageScrolled(position, offset.coerceIn(0f, 1f))
            }
        }
        view.addOnScrollListener(listener)
        recyclerView = view
        scrollListener = listener

        val position = layoutManager.findFirstVisibleItemPosition()
        indicator.setCurrentPosition(if (position == RecyclerView.NO_POSITION || position >= dotCount) 0 else position)
    }

    override fun detachFromPager() {
        scrollListener?.let { recyclerView?.removeOnScrollListener(it) }
        scrollListener = null
        recyclerView = null
    }
}
