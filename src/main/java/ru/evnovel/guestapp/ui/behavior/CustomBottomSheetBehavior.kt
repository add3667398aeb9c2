package ru.evnovel.guestapp.ui.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom sheet of the map screens: besides collapsed (4) and expanded (3) it stops at an
 * anchor (state 6), [anchorOffset] pixels below the top of its parent. [skipAnchored] makes it
 * pass the anchor by, [disableExpanded] keeps it from opening further than the anchor, and
 * [setAllowUserDragging] turns dragging by hand off and on. Its callbacks learn the state a change
 * comes from as well as the new one.
 */
class CustomBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {

    /** Reports slides and state changes, with the state each change comes from. */
    abstract class BottomSheetCallback {

        abstract fun onSlide(bottomSheet: View, slideOffset: Float)

        abstract fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int)
    }

    /** Distance of the anchor from the top of the parent, in pixels; 0 for none. */
    var anchorOffset: Int = 0
        set(value) {
            field = value
            updateAnchor()
        }

    /** When true the sheet has no anchor stop. */
    var skipAnchored: Boolean = false
        set(value) {
            field = value
            updateAnchor()
        }

    /** When true the sheet opens no further than the anchor. */
    var disableExpanded: Boolean = false

    /** Same as isHideable. */
    var hideable: Boolean
        @JvmName("getHideableState") get() = isHideable
        @JvmName("setHideableState") set(value) {
            isHideable = value
        }

    private var parentHeight = 0
    private var lastState = STATE_COLLAPSED
    private val callbacks = mutableListOf<BottomSheetCallback>()

    init {
        updateAnchor()
        super.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (disableExpanded && newState == STATE_EXPANDED && !skipAnchored && anchorOffset > 0) {
                    state = STATE_HALF_EXPANDED
                    return
                }
                val oldState = lastState
                lastState = newState
                callbacks.forEach { it.onStateChanged(bottomSheet, oldState, newState) }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                callbacks.forEach { it.onSlide(bottomSheet, slideOffset) }
            }
        })
    }

    fun addBottomSheetCallback(callback: BottomSheetCallback) {
        callbacks.add(callback)
    }

    /** Lets the user drag the sheet by hand, or not. */
    fun setAllowUserDragging(allow: Boolean) {
        isDraggable = allow
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        if (parent.height != parentHeight) {
            parentHeight = parent.height
            updateAnchor()
        }
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    /**
     * The anchor is the half-expanded state of the material sheet, placed by its ratio of the
     * parent's height; without an anchor the sheet fits its content (no half-expanded stop).
     */
    private fun updateAnchor() {
        val anchored = !skipAnchored && anchorOffset > 0
        isFitToContents = !anchored
        if (anchored && parentHeight > 0) {
            halfExpandedRatio = (1f - anchorOffset.toFloat() / parentHeight).coerceIn(MIN_RATIO, MAX_RATIO)
        }
    }

    companion object {
        private const val MIN_RATIO = 0.01f
        private const val MAX_RATIO = 0.99f

        /**
         * The behavior of [view], which must be a child of a CoordinatorLayout with this behavior.
         */
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): CustomBottomSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? CustomBottomSheetBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with CustomBottomSheetBehavior")
        }
    }
}
