package app.rx

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Length of the fade [animateVisibilityChange] runs, in ms. */
private const val VISIBILITY_ANIMATION_DURATION = 200L

/**
 * A new copy of the ripple (or any) drawable [id], so that tinting it does not change the drawable
 * other views share.
 */
fun View.getRipple(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)?.mutate()

/** This drawable tinted with [color] (a wrapped, mutated copy). */
fun Drawable.tint(@ColorInt color: Int): Drawable =
    DrawableCompat.wrap(mutate()).also { DrawableCompat.setTint(it, color) }

/** The activity this context belongs to, unwrapping context wrappers; null when there is none. */
fun Context.getActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/** Every direct child of this view group, in order. */
fun ViewGroup.allChildren(): List<View> = (0 until childCount).map(::getChildAt)

/** Sets [alpha] on each view for which [condition] holds and full opacity on the others. */
fun List<View>.applyAlphaIf(alpha: Float, condition: (View) -> Boolean) {
    forEach { it.alpha = if (condition(it)) alpha else 1F }
}

/**
 * Fades this view in when [visible], out otherwise, from its current alpha; returns the running
 * animator so the caller can cancel it.
 */
fun View.animateVisibilityChange(visible: Boolean): ValueAnimator =
    ValueAnimator.ofFloat(alpha, if (visible) 1F else 0F).apply {
        duration = VISIBILITY_ANIMATION_DURATION
        addUpdateListener { alpha = it.animatedValue as Float }
        start()
    }
