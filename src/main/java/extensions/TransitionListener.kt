package extensions

import android.transition.Transition

/**
 * A transition listener built from lambdas: [onStart] when the transition starts, [onEnd] when it
 * ends; pauses, resumes and cancels are ignored.
 */
class TransitionListener(
    private val onStart: () -> Unit = {},
    private val onEnd: () -> Unit = {}
) : Transition.TransitionListener {

    override fun onTransitionStart(transition: Transition) = onStart()

    override fun onTransitionEnd(transition: Transition) = onEnd()

    override fun onTransitionCancel(transition: Transition) = Unit

    override fun onTransitionPause(transition: Transition) = Unit

    override fun onTransitionResume(transition: Transition) = Unit
}
