package listener

import android.view.animation.Animation

/**
 * An animation listener that runs [onEnd] when the animation ends and ignores its start and
 * repeats.
 */
class AnimationEndListener(private val onEnd: () -> Unit) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) = Unit

    override fun onAnimationRepeat(animation: Animation?) = Unit

    override fun onAnimationEnd(animation: Animation?) {
        onEnd()
    }
}
