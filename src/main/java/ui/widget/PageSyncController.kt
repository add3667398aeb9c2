/*
 * Keeps a horizontal RecyclerView strip in step with a ViewPager in both directions. Touches on
 * the strip pass through gesture trackers and are forwarded to the pager, so dragging the strip
 * drives the pager. The pager's scroll callbacks then find the item view for the current page and
 * scroll the strip by the page fraction. selectedPosition and selectedView cache that item between
 * callbacks. The constructor is private, so instances come from create, which registers all three
 * listeners.
 */
package ui.widget

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class PageSyncController private constructor(
    internal val recyclerView: RecyclerView,
    private val viewPager: ViewPager,
    private val onItemSelected: (Int) -> Unit
) {

  /**
   * Each touch path has its own tracker, so the view listener and the item-touch interceptor keep
   * separate scrolling flags.
   */
  private val forwardDetector = GestureTracker(recyclerView.context)
  private val reverseDetector = GestureTracker(recyclerView.context)

  private var selectedView: View? = null
  private var selectedPosition = 0

  /**
   * ACTION_DOWN always reaches the pager so it sees the gesture start; later events reach it only
   * once the tracker reports them handled.
   */
  private val touchListener = View.OnTouchListener { _, event ->
    val processed: Boolean = forwardDetector.consumeTouch(event)

    if (event.action == MotionEvent.ACTION_DOWN || processed) {
      viewPager.dispatchTouchEvent(event)
    }

    return@OnTouchListener processed
  }

  private val pageChangeListener = object : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(tabIndex: Int, fraction: Float, tabOffsetPixels: Int) {
      // Fractions outside 0..1 are ignored.
      if (fraction.toDouble() !in 0.0..1.0) {
        return
      }

      updateSelection(tabIndex)
      scrollToOffset(fraction)
    }

    override fun onPageSelected(tabIndex: Int) {
      updateSelection(tabIndex)
      // The listener hears only settled selections, not in-progress scrolls.
      onItemSelected(tabIndex)
    }
  }

  private val recyclerTouchListener: RecyclerView.OnItemTouchListener = object
    : RecyclerView.SimpleOnItemTouchListener() {

    override fun onInterceptTouchEvent(rv: RecyclerView, motionEvent: MotionEvent): Boolean {
      return handleTouch(reverseDetector, motionEvent)
    }
  }

  init {
    recyclerView.setOnTouchListener(touchListener)
    recyclerView.addOnItemTouchListener(recyclerTouchListener)
    viewPager.addOnPageChangeListener(pageChangeListener)
  }

  fun selectPage(tabIndex: Int) {
    // Animates only when the target is at most two pages away. From page 1, page 3 animates, but
    // page 4 jumps.
    viewPager.setCurrentItem(tabIndex, abs(tabIndex - viewPager.currentItem) <= 2)
    // The strip is scrolled to the page only after the next layout pass.
    recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
        ScrollOnLayoutListener(recyclerView, this, tabIndex)
    )
  }

  // Forwards the gesture to the pager when it starts or when the tracker handled it.
  private fun handleTouch(detector: GestureTracker, event: MotionEvent): Boolean {
    val processed: Boolean = detector.consumeTouch(event)

    if (event.action == MotionEvent.ACTION_DOWN || processed) {
      viewPager.dispatchTouchEvent(event)
    }

    return processed
  }

  private fun getCenterX(view: View): Int {
    return (view.left + view.right) / 2
  }

  private fun scrollToOffset(offset: Float) {
    // A zero fraction means the pager rests on a page, so there is nothing to follow.
    if (offset == 0f) {
      return
    }

    val itemCenterX = if (selectedView != null) getCenterX(selectedView!!) else 0
    if (itemCenterX <= 0) {
      return
    }

    val layoutParams = selectedView!!.layoutParams as ViewGroup.MarginLayoutParams
    // The item's full slot: its width plus its left and right margins.
    val width = layoutParams.leftMargin + layoutParams.rightMargin + selectedView!!.width

    // dx is the fraction of a slot minus the item center's distance left of the strip's center.
    // With strip width 1000, slot 200, center 400 and fraction 0.5, this is 100 - 100 = 0, so no
    // scroll happens.
    val dx: Int =
        (offset * width).toInt() - (recyclerView.width / 2 - itemCenterX)

    if (abs(dx) == 0) {
      return
    }

    recyclerView.scrollBy(dx, 0)
  }

  private fun selectItem(position: Int) {
    selectedPosition = position
    selectedView = null

    val selectedItem = recyclerView.findViewHolderForAdapterPosition(position)?.itemView

    // When the holder isn't laid out yet, the strip scrolls there and selectedView stays null, so
    // the next updateSelection tries again.
    if (selectedItem == null) {
      recyclerView.scrollToPosition(position)
    } else {
      selectedView = selectedItem
    }
  }

  private fun updateSelection(position: Int) {
    // Looks up the item again after a page change or a failed lookup.
    if (selectedPosition != position || selectedView == null) {
      selectItem(position)
    }
  }

  private class GestureTracker(context: Context) {
    private val detector = GestureDetector(
        context,
        object : GestureDetector.SimpleOnGestureListener() {
          override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            // The flag marks a drag, so its closing ACTION_UP still counts as handled.
            scrolling = true

            return true
          }

          // Flings are always reported handled.
          override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float) = true
        }
    )

    var scrolling: Boolean = false

    fun consumeTouch(event: MotionEvent): Boolean {
      if (event.action == MotionEvent.ACTION_UP && scrolling) {
        // Clearing the flag makes the next gesture start fresh.
        scrolling = false
        return true
      } else {
        return detector.onTouchEvent(event)
      }
    }
  }

  companion object {
    fun create(
        recyclerView: RecyclerView,
        viewPager: ViewPager,
        itemSelectionListener: (Int) -> Unit
    ): PageSyncController {
      return PageSyncController(recyclerView, viewPager, itemSelectionListener)
    }
  }
}
