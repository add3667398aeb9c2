/*
 * Bottom-sheet behavior whose gesture handling can be switched off at runtime. While
 * lockTouchInterceptor is true, it declines touch interception, touch events, nested-scroll start,
 * pre-scroll, pre-fling and stop, so user gestures cannot drag the sheet and reach its content
 * instead. When the flag is false, every override defers to BottomSheetBehavior. Code can still
 * change the sheet's state through invertState, whatever the lock says.
 */
package ru.evnovel.guestapp.ui.behavior

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * This is mutable so callers can lock or unlock while the sheet is shown. Every callback reads it
 * on each event, so a change applies from the next event.
 */
class LockableBottomBehavior<V : View>(
    var lockTouchInterceptor: Boolean = false,
) : BottomSheetBehavior<V>() {

    /**
     * Toggles between expanded and collapsed. Any state other than STATE_EXPANDED, such as hidden
     * or half-expanded, goes to expanded.
     */
    fun invertState() {
        state = if (state == STATE_EXPANDED) STATE_COLLAPSED else STATE_EXPANDED
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent,
    ): Boolean {
        return if (lockTouchInterceptor) {
            false
        } else {
            super.onInterceptTouchEvent(parent, child, event)
        }
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        velocityX: Float,
        velocityY: Float,
    ): Boolean {
        return if (lockTouchInterceptor) false else super.onNestedPreFling(
            coordinatorLayout,
            child,
            target,
            velocityX,
            velocityY,
        )
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        if (!lockTouchInterceptor) super.onNestedPreScroll(
            coordinatorLayout,
            child,
            target,
            dx,
            dy,
            consumed,
            type
        )
    }

    /**
     * Returning false means the coordinator sends this behavior no further nested-scroll callbacks
     * for that gesture. The pre-scroll, pre-fling and stop checks cover a scroll that began before
     * the lock was set.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        return if (lockTouchInterceptor) false else super.onStartNestedScroll(
            coordinatorLayout,
            child,
            directTargetChild,
            target,
            axes,
            type
        )
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        type: Int,
    ) {
        if (!lockTouchInterceptor) super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return if (lockTouchInterceptor) false else super.onTouchEvent(parent, child, event)
    }
}
