/*
 * Gives MotionLayout.TransitionListener empty bodies for its callbacks, so subclasses of this open
 * class override only the events they care about.
 */
package ru.evnovel.guestapp.utils.animation

import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * Simple empty implementation of {@link MotionLayout.TransitionListener}
 */
open class SimpleTransitionListener : MotionLayout.TransitionListener {
    /**
     * Each body does nothing, so any event not overridden is ignored.
     */
    override fun onTransitionStarted(motionLayout: MotionLayout?, startingId: Int, endingId: Int) {

    }

    override fun onTransitionChange(motionLayout: MotionLayout?, startingId: Int, endingId: Int, progress: Float) {

    }

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {

    }

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {

    }
}
