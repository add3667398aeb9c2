package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap

/**
 * Shows and hides views with a short fade, and expands or collapses them to their content height.
 */
object ViewAnimator {

    private const val DURATION_MS = 200L

    private val heightAnimators = WeakHashMap<View, ValueAnimator>()

    /** Fades [view] in from transparent. */
    fun show(view: View) {
        view.animate().cancel()
        if (view.visibility == View.VISIBLE && view.alpha == 1f) return
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(DURATION_MS).start()
    }

    /** Fades [view] out, then removes it from the layout (GONE); a null view is left alone. */
    fun hide(view: View?) {
        if (view == null || view.visibility != View.VISIBLE) return
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
        }.start()
    }

    /** Removes [view] from the layout (GONE) at once. */
    fun collapse(view: View) {
        view.animate().cancel()
        view.visibility = View.GONE
    }

    /** Grows [view] from no height to the height of its content. */
    fun animateExpand(view: View) {
        heightAnimators.remove(view)?.cancel()
        val parentWidth = (view.parent as? View)?.width ?: 0
        view.measure(
            if (parentWidth > 0) {
                View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
            } else {
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            },
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val targetHeight = view.measuredHeight
        setHeight(view, 0)
        view.visibility = View.VISIBLE
        ValueAnimator.ofInt(0, targetHeight).apply {
            heightAnimators[view] = this
            duration = DURATION_MS
            addUpdateListener { setHeight(view, it.animatedValue as Int) }
            addListener(onEnd {
                heightAnimators.remove(view)
                setHeight(view, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }.start()
    }

    /** Shrinks [view] from its height to none, then removes it from the layout (GONE). */
    fun animateCollapse(view: View) {
        heightAnimators.remove(view)?.cancel()
        ValueAnimator.ofInt(view.height, 0).apply {
            heightAnimators[view] = this
            duration = DURATION_MS
            addUpdateListener { setHeight(view, it.animatedValue as Int) }
            addListener(onEnd {
                heightAnimators.remove(view)
                view.visibility = View.GONE
                setHeight(view, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }.start()
    }

    private fun setHeight(view: View, height: Int) {
        val params = view.layoutParams ?: return
        params.height = height
        view.layoutParams = params
    }

    private fun onEnd(action: () -> Unit) = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) = action()
    }

    /**
     * Fades the view in when [visible] and out (to GONE) otherwise, as [show] and [hide] do.
     */
    fun View.animateVisibility(visible: Boolean) {
        if (visible) show(this) else hide(this)
    }
}
