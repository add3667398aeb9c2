package ru.evnovel.guestapp.ui.view.pageindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.rx.dp
import kotlin.math.min

/**
 * An indicator of which page is active.
 *
 * Call [onPageScrolled] or [setCurrentPosition] to tell the indicator what to draw,
 * or attach it to a RecyclerView with [attachToRecyclerView].
 */
class PageIndicator @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) :
  View(context, attrs, defStyle) {

  // visible frame position on x-axis
  private var visibleFramePosition = 0f

  // total width of all dots
  private var dotFrameSize = 0f
  private var dotScale: SparseArray<Float>
  private val dotNormalSize = DEFAULT_NORMAL_SIZE
  private val dotSelectedSize = DEFAULT_SELECTED_SIZE
  private val spaceBetweenDots = DEFAULT_DOTS_SPACE
  private var itemCount //dot count
    = 0

  /**
   * Negative values are clamped to 0 in onDraw.
   */
  private var displayStartIndex //first displayed dot index, may be negative
    = 0
  private var displayEndIndex //displayed dot index end (exclusive)
    = 0

  //whether initDots() has been called
  private var dotCountInitialized = false

  //the dots count be showed, default is VISIBLE_DOT_COUNT
  private var visibleDotCount =
    VISIBLE_DOT_COUNT
  private var currentAttacher: PagerAttacher? = null
  private var attachRunnable: Runnable? = null
  // Its setter gets its own JVM name: the default one would clash with setDotsDisabled below.
  private var isDotsDisabled = false
    @JvmName("updateDotsDisabled") set(isDisabled) {
      field = isDisabled
      // Width depends on this flag, so the view must be measured again.
      requestLayout()
    }

  fun setDotsDisabled(isDisabled: Boolean) {
    isDotsDisabled = isDisabled
  }

  /**
   * set indicator visibleFramePosition position on x-axis directly
   */
  private fun adjustFramePosition(position: Int, positionOffset: Float) {
    displayStartIndex = position - visibleDotCount
    displayEndIndex = position + visibleDotCount
    val standardOffset =
      (dotNormalSize + spaceBetweenDots) * positionOffset + (position - VISIBLE_DOT_THRESHOLD) * (dotNormalSize + spaceBetweenDots)
    visibleFramePosition = standardOffset
    if (visibleFramePosition > dotFrameSize - width) {
      //hit right border
      visibleFramePosition = dotFrameSize - width
    } else if (visibleFramePosition <= 0) {
      //hit left border
      visibleFramePosition = 0f
    }
  }

  private fun getDotOffsetAt(position: Int): Float {
    var offset = 0f
    for (i in 0 until position) {
      // A dot widens from normal toward selected size by its scale. With dot 0 at scale 1, dot 1
      // starts at 33 + 3 = 36 dp.
      offset += dotNormalSize + (dotSelectedSize - dotNormalSize) * getDotScaleAt(i) + spaceBetweenDots
    }
    return offset
  }

  /**
   * get scale of dot at [i]
   * @param i dot index [0, itemCount)
   * @return scale
   */
  private fun getDotScaleAt(i: Int): Float {
    // A missing entry means scale 0, which is why setDotScaleAt removes zero scales instead of
    // storing them.
    return dotScale.get(i) ?: 0f
  }

  /**
   * initialize indicator
   * @param count total count of dots
   */
  private fun initDots(count: Int) {
    if (itemCount == count && dotCountInitialized) {
      return
    }
    itemCount = count
    dotCountInitialized = true
    // With fewer than two dots no frame is needed; onDraw draws nothing for zero and one
    // full-width bar for one.
    if (itemCount < VISIBLE_DOT_THRESHOLD) {
      requestLayout()
      postInvalidate()
      return
    }
    if (itemCount < VISIBLE_DOT_COUNT) {
      visibleDotCount = itemCount
    } else {
      visibleDotCount = VISIBLE_DOT_COUNT
    }
    visibleFramePosition = 0f
    dotFrameSize =
      (dotSelectedSize + (itemCount - 1) * (dotNormalSize + spaceBetweenDots)).toFloat()
    requestLayout()
    onPageScrolled(0, 0f) // default on first child
    postInvalidate()
  }

  /**
   * set scale of dot at [i]
   * @param i dot index [0, itemCount)
   */
  private fun setDotScaleAt(i: Int, scale: Float) {
    if (scale == 0f) {
      dotScale.remove(i)
    } else {
      dotScale.put(i, scale)
    }
  }

  /**
   * scroll position has changed and move to idle state
   */
  private fun updateScaleInIdleState(position: Int) {
    dotScale.clear()
    dotScale.put(position, 1f)
    invalidate()
  }

  fun attachToRecyclerView(recyclerView: RecyclerView, dotCount: Int) {
    attachToPager(recyclerView, RecyclerViewAttacher(dotCount))
  }

  private fun attachToPager(view: RecyclerView, attacher: PagerAttacher) {
    detachFromPager()
    attacher.attachToPager(this, view)
    currentAttacher = attacher
    attachRunnable = Runnable {
      // Setting -1 makes the next initDots call run in full for any count.
      itemCount = -1
      attachToPager(view, attacher)
    }
  }

  fun detachFromPager() {
    if (currentAttacher != null) {
      currentAttacher?.detachFromPager()
      currentAttacher = null
      attachRunnable = null
    }
    // Forces the next initDots call to recompute even if the count is unchanged.
    dotCountInitialized = false
  }

  override fun onDraw(canvas: Canvas) {
    if (itemCount >= 2 && !isDotsDisabled) {
      val start = if (displayStartIndex >= 0) displayStartIndex else 0
      for (it in start until displayEndIndex) {
        val x = getDotOffsetAt(it) - visibleFramePosition // x-axis location
        var dotNormalOrSelectedSize =
          dotNormalSize + (dotSelectedSize - dotNormalSize) * getDotScaleAt(it)
        var centerX = x
        var rectBorderMode = false
        // Clips a dot cut by the left edge and draws it as a circle of the remaining width.
        if (x < 0 && x + dotNormalOrSelectedSize < dotNormalSize) {
          //left border
          dotNormalOrSelectedSize += x
          rectBorderMode = true
          centerX = dotNormalOrSelectedSize / 2f
        } else if (x + dotNormalOrSelectedSize > width && visibleFramePosition + width < dotFrameSize) {
          //right border
          val overage = x + dotNormalOrSelectedSize - width
          dotNormalOrSelectedSize -= overage
          rectBorderMode = true
          centerX = x + dotNormalOrSelectedSize / 2f
        }
        if (rectBorderMode) {
          //dots on left and right border
          canvas.drawCircle(
            centerX,
            measuredHeight / 2f,
            dotNormalOrSelectedSize / 2,
            paint
          )
        } else {
          //dot between left and right
          dotRectF[x, 0f, x + dotNormalOrSelectedSize] = measuredHeight.toFloat()
          canvas.drawRoundRect(
            dotRectF,
            dotNormalSize / 2f, dotNormalSize / 2f,
            paint
          )
        }
      }
    } else if (itemCount == 1 || isDotsDisabled) {
      dotRectF[0f, 0f, measuredWidth.toFloat()] = measuredHeight.toFloat()
      canvas.drawRoundRect(dotRectF, dotNormalSize / 2f, dotNormalSize / 2f, paint)
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val w: Int = if (isDotsDisabled) {
      DEFAULT_HIDDEN_WIDTH
    } else {
      (visibleDotCount - 1) * (dotNormalSize + spaceBetweenDots) + dotSelectedSize
    }
    var h: Int
    val specMode = MeasureSpec.getMode(heightMeasureSpec)
    val specSize = MeasureSpec.getSize(heightMeasureSpec)
    h = dotNormalSize
    h = when (specMode) {
      MeasureSpec.AT_MOST -> min(h, specSize)
      MeasureSpec.EXACTLY -> specSize
      MeasureSpec.UNSPECIFIED -> dotNormalSize
      else -> dotNormalSize
    }
    setMeasuredDimension(w, h)
  }

  /**
   * 将 state 设置到 position
   * @param position dot index [0, itemCount)
   * @param positionOffset Value from [0, 1] indicating the offset from [position]
   */
  fun onPageScrolled(position: Int, positionOffset: Float) {
    require(!(positionOffset < 0 || positionOffset > 1)) { "Offset must be [0, 1]" }
    // Position 0 is accepted even with no dots, so the call in init with itemCount 0 does not
    // throw.
    if (position < 0 || position != 0 && position >= itemCount) {
      throw IndexOutOfBoundsException("position must be [0, adapter.getItemCount())")
    }
    dotScale.clear()
    setDotScaleAt(position, 1 - positionOffset)
    if (position < itemCount - 1) {
      setDotScaleAt(position + 1, positionOffset)
    } else if (itemCount > 1) {
      //when last dot is on focus, position increasing occurs last item -> first item
      setDotScaleAt(0, positionOffset)
    }
    adjustFramePosition(position, positionOffset)
    invalidate()
  }

  /**
   * Move indicator to [position] in idle state
   *
   * @param position [0, itemCount)
   */
  fun setCurrentPosition(position: Int) {
    if (position != 0 && (position < 0 || position >= itemCount)) {
      throw IndexOutOfBoundsException("Position must be [0, adapter.getItemCount()]")
    }
    // Reached only for position 0 with no dots, where there is nothing to move.
    if (itemCount == 0) {
      return
    }
    adjustFramePosition(position, 0f)
    updateScaleInIdleState(position)
  }

  /**
   * Set dot count directly
   */
  fun setDotCount(dotCount: Int) {
    initDots(dotCount)
  }

  /**
   * Interface to abstract a pager-based view
   */
  interface PagerAttacher {

    fun attachToPager(indicator: PageIndicator, view: RecyclerView)

    fun detachFromPager()
  }

  private companion object {
    //default dots count on screen
    const val VISIBLE_DOT_COUNT = 5

    //visible dot threshold, when real position arrive at this index,
    //indicator view should scroll the real position to center
    const val VISIBLE_DOT_THRESHOLD = 2
    val DEFAULT_NORMAL_SIZE: Int by lazy { dp(4) }
    val DEFAULT_SELECTED_SIZE: Int by lazy { dp(33)}
    val DEFAULT_DOTS_SPACE: Int by lazy { dp(3)}
    val DEFAULT_HIDDEN_WIDTH: Int by lazy { dp(60) }
    val DEFAULT_COLOR = Color.rgb(205, 205, 205)
  }

  private val paint: Paint
  private val dotRectF: RectF

  init {
    dotScale = SparseArray()
    paint = Paint()
    paint.setAntiAlias(true)
    paint.setColor(DEFAULT_COLOR)
    dotRectF = RectF()
    if (isInEditMode) {
      setDotCount(visibleDotCount)
      onPageScrolled(visibleDotCount / 2, 0f)
    }
    onPageScrolled(0, 0f)
  }
}
