package utils

import android.transition.Transition

/**
 * A [Transition.TransitionListener] that runs [onTransitionEnd] when the transition ends and
 * ignores the other callbacks.
 */
class TransitionListenerAdapter(
    private val onTransitionEnd: () -> Unit = {}
) : Transition.TransitionListener {

    override fun onTransitionStart(transition: Transition) = Unit

    override fun onTransitionEnd(transition: Transition) {
        onTransitionEnd.invoke()
    }

    override fun onTransitionCancel(transition: Transition) = Unit

    override fun onTransitionPause(transition: Transition) = Unit

    override fun onTransitionResume(transition: Transition) = Unit
}
