/*
 * Hosts a subclass's content in a bottom sheet that rises over a dimmed background and closes the
 * screen when dismissed. onCreate builds the container, title and close button, inflates the
 * subclass layout, hands it to initViews, then sets the peek after the first layout. The behavior
 * callback reshapes the corners while sliding and calls closeScreen when a downward drag passes
 * the close threshold or the sheet reaches the hidden state. screenClosing stops a second close
 * from starting.
 */
package ru.evnovel.guestapp.ui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.redmadrobot.plazius.ui.activity.BaseActivity
import extensions.dpToPx
import app.rx.hide
import extensions.setVisible
import extensions.statusBarHeight
import kotlinx.android.synthetic.main.activity_bottomsheet_container.*
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.RoundedCornersFrameLayout

abstract class BottomSheetActivity : BaseActivity() {

    private companion object {
        /**
         * Full top-corner radius, used while the offset is at or below SLIDE_OFFSET_THRESHOLD;
         * slide offsets run from -1 when hidden, through 0 at the peek, to 1 when expanded.
         */
        val DEFAULT_RADIUS = dpToPx(16).toFloat()

        const val SLIDE_OFFSET_THRESHOLD = 0.7f

        /**
         * A drag that falls to this offset, halfway from the peek position toward hidden, closes
         * the screen.
         */
        const val CLOSE_OFFSET_THRESHOLD = -0.5f

        const val ANIMATION_DURATION = 300L
    }

    lateinit var behavior: BottomSheetBehavior<RoundedCornersFrameLayout>
        protected set

    open val title: String? = null
    open val closeButtonState: CloseButtonState = CloseButtonState.NONE

    /**
     * Set by closeScreen so that neither the drag check nor the hidden-state check starts a second
     * close.
     */
    private var screenClosing = false

    private val behaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        private var lastOffset = -1f

        private var currentState = BottomSheetBehavior.STATE_EXPANDED

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            val offset = if (slideOffset.isNaN()) 1f else slideOffset
            this@BottomSheetActivity.onSlide(bottomSheet, offset)
            if (closeButtonState == CloseButtonState.INSIDE_CONTAINER) {
                // Above 0.7 the radius shrinks linearly to zero at full expansion: at offset 0.85
                // it is DEFAULT_RADIUS × 0.15 / 0.3, half the default. Results under one pixel
                // become 0.
                updateContainerRadius(
                    (if (offset > SLIDE_OFFSET_THRESHOLD)
                        DEFAULT_RADIUS * (1 - offset) / (1 - SLIDE_OFFSET_THRESHOLD)
                    else
                        DEFAULT_RADIUS).takeIf { it >= 1f } ?: 0f
                )
            }

            // Only a user drag that is moving down and has passed the close offset triggers
            // closing; settling after release does not.
            if (currentState == BottomSheetBehavior.STATE_DRAGGING && isBottomSheetGoingHiding(offset, lastOffset)) {
                closeScreen()
            }

            lastOffset = offset
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            this@BottomSheetActivity.onStateChanged(bottomSheet, newState)

            currentState = newState

            // Covers sheets hidden without a qualifying drag, such as through closeBottomSheet.
            if (!screenClosing && currentState == BottomSheetBehavior.STATE_HIDDEN) {
                closeScreen()
            }
        }
    }

    open fun onSlide(bottomSheet: View, slideOffset: Float) {

    }

    open fun onStateChanged(bottomSheet: View, newState: Int) {

    }

    open fun onScreenClosingByCollapse() {

    }

    private fun closeScreen() {
        onScreenClosingByCollapse()
        bottom_container_close_button.hide()
        val content = window.decorView
        fadeViewBackground(content, false) {
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        screenClosing = true
    }

    private fun fadeViewBackground(view: View, fadeIn: Boolean, onComplete: () -> Unit = {}) {
        val black = ContextCompat.getColor(this, R.color.black_90pc)
        val anim = if (fadeIn) ValueAnimator.ofArgb(Color.TRANSPARENT, black)
        else ValueAnimator.ofArgb(black, Color.TRANSPARENT)
        anim.addUpdateListener {
            view.setBackgroundColor(it.animatedValue as Int)
            // onComplete runs from the update whose fraction reaches 1, at the end of the fade.
            if (anim.animatedFraction == 1f)
                onComplete()
        }
        anim.duration = ANIMATION_DURATION
        anim.start()

        // On closing, the title also fades out, in a third of the background's duration.
        if (!fadeIn) {
            bottom_container_title
                .animate()
                .setDuration(ANIMATION_DURATION / 3)
                .alpha(0f)
        }
    }

    private fun isBottomSheetGoingHiding(slideOffset: Float, lastOffset: Float) =
        !screenClosing && slideOffset < lastOffset && slideOffset <= CLOSE_OFFSET_THRESHOLD

    private fun updateContainerRadius(newRadius: Float) {
        bottom_container_view.setTopRadius(newRadius)
    }

    /**
     * Computes the peek height from the container and content sizes and applies it,
     * either at once or with an animation.
     */
    internal fun updatePeekHeight() {
        val container = bottom_container_view
        var peekHeight: Int
        // Unless the close button stands above the container, the peek is the full container
        // height. Above it, the button's height and top margin are subtracted, and the container
        // shrinks to match.
        if (closeButtonState != CloseButtonState.OUTSIDE_CONTAINER) {
            peekHeight = container.height
        } else {
            val closeButtonVerticalMargin = ((bottom_container_close_button
                .layoutParams as CoordinatorLayout.LayoutParams).topMargin)
            peekHeight = container.height - bottom_container_close_button.height - closeButtonVerticalMargin
            container.layoutParams.height = peekHeight
        }
        // Assumes the inflated content is the container's first child.
        var contentHeight = container.getChildAt(0).height
        // Content shorter than the peek is revealed by animating the peek from 0. Content as tall
        // as the peek or taller gets a fixed peek, and the sheet expands at once.
        val useAnimation = peekHeight > contentHeight


        if (!useAnimation) {
            contentHeight = peekHeight
        }


        // Example: a peekHeight of 1000 with content of 1200 gives a peek of 700 and an expanded
        // sheet. Content of 500 instead animates the peek from 0 to 500.
        if (!useAnimation) {
            contentHeight = (peekHeight * SLIDE_OFFSET_THRESHOLD).toInt()
        }

        if (!useAnimation) {
            behavior.peekHeight = contentHeight
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else
            ObjectAnimator.ofInt(behavior, "peekHeight", 0, contentHeight).apply {
                duration = ANIMATION_DURATION
                interpolator = AccelerateDecelerateInterpolator()
            }.start()
    }

    protected fun closeBottomSheet() {
        bottom_container_close_button.hide()

        // The behavior only enters STATE_HIDDEN when hideable; reaching that state leads
        // onStateChanged to call closeScreen.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Back collapses the sheet through the same close path instead of finishing directly.
     */
    override fun onBackPressed() {
        closeBottomSheet()
    }

    /**
     * Final; subclasses shape the screen through title, closeButtonState, contentViewId and
     * initViews.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bottomsheet_container)
        // The layout extends under the status bar, which is why the title and close button get the
        // status bar height as their top margin.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        behavior = BottomSheetBehavior.from(bottom_container_view).apply {
            setBottomSheetCallback(behaviorCallback)
            // Starting collapsed with zero peek keeps the sheet off screen until updatePeekHeight
            // sets a real peek.
            peekHeight = 0
            state = BottomSheetBehavior.STATE_COLLAPSED
        }
        title?.let {
            bottom_container_title
                .text = it
        }

        (bottom_container_title
            .layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = resources.statusBarHeight()
        bottom_container_close_button.apply {
            setVisible(closeButtonState != CloseButtonState.NONE)
            (layoutParams as CoordinatorLayout.LayoutParams).gravity =
                if (closeButtonState == CloseButtonState.INSIDE_CONTAINER)
                    Gravity.BOTTOM
                else
                    Gravity.TOP
            (layoutParams as CoordinatorLayout.LayoutParams).topMargin = resources.statusBarHeight()
            setOnClickListener {
                closeBottomSheet()
            }
            setImageResource(if (closeButtonState == CloseButtonState.INSIDE_CONTAINER) R.drawable.ic_close_with_bg else R.drawable.ic_close_white)
        }
        // Because a root is given, View.inflate attaches the layout and returns the container
        // itself, so initViews receives bottom_container_view.
        val content = contentViewId!!.let {
            View.inflate(this, it, bottom_container_view)
        }
        initViews(content)
        val contentView = window.decorView
        fadeViewBackground(contentView, true)


        bottom_container_view.apply {
            // Runs once, after the container has been laid out
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    updatePeekHeight()
                }
            })
        }

    }

    abstract fun initViews(view: View)

    enum class CloseButtonState {
        INSIDE_CONTAINER, OUTSIDE_CONTAINER, NONE
    }


}
