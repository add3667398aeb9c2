package extensions

import android.animation.Animator

/**
 * An animator listener built from lambdas; an end that comes after a cancel is reported to
 * [onEnd] as well, as the animator calls it.
 */
class AnimatorListener(
    private val onEnd: () -> Unit = {},
    private val onStart: () -> Unit = {},
    private val onCancel: () -> Unit = {},
    private val onRepeat: () -> Unit = {}
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) = onStart()

    override fun onAnimationEnd(animation: Animator) = onEnd()

    override fun onAnimationCancel(animation: Animator) = onCancel()

    override fun onAnimationRepeat(animation: Animator) = onRepeat()
}
