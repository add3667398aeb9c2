/*
 * Gives each piece view its own endlessly repeating AnimatorSet of vertical, horizontal and
 * rotation moves, with a random span, duration and delay, so the pieces fly out of step. The sets
 * are kept in one list, which start fills and stop cancels and empties.
 */
package confetti

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import kotlin.random.Random

/**
 * Throws the confetti [pieces] from where they lie: each piece flies up and aside, spins and falls
 * again, over and over until [stop].
 */
class ConfettiAnimationController(private val pieces: List<View>) {

    private val animators = mutableListOf<Animator>()

    /** Starts throwing the pieces; a second call while running does nothing. */
    fun start() {
        if (animators.isNotEmpty()) return
        pieces.forEach { piece ->
            val startX = piece.translationX
            val startY = piece.translationY
            // The flight span is the root view's size, or 1000 px while the root is not yet
            // measured and its size is still 0.
            val height = (piece.rootView.height.takeIf { it > 0 } ?: DEFAULT_FLIGHT).toFloat()
            val width = (piece.rootView.width.takeIf { it > 0 } ?: DEFAULT_FLIGHT).toFloat()
            val set = AnimatorSet().apply {
                playTogether(
                    repeating(ObjectAnimator.ofFloat(piece, View.TRANSLATION_Y, startY, startY - height * Random.nextFloat(), startY + height)),
                    repeating(ObjectAnimator.ofFloat(piece, View.TRANSLATION_X, startX, startX + width * (Random.nextFloat() - 0.5f))),
                    repeating(ObjectAnimator.ofFloat(piece, View.ROTATION, 0f, 360f * (Random.nextFloat() * 4 - 2)))
                )
                // Duration is 1500 to 2999 ms and delay is 0 to 499 ms. Rotation spans up to two
                // turns either way, since 360 is multiplied by a value from -2 to 2.
                duration = MIN_DURATION + Random.nextLong(MAX_EXTRA_DURATION)
                startDelay = Random.nextLong(MAX_START_DELAY)
            }
            piece.visibility = View.VISIBLE
            set.start()
            animators.add(set)
        }
    }

    /** Stops the pieces and hides them. */
    fun stop() {
        animators.forEach { it.cancel() }
        animators.clear()
        // Cancelled pieces keep their current translation, and the next start takes that
        // translation as its starting point.
        pieces.forEach { it.visibility = View.INVISIBLE }
    }

    private fun repeating(animator: ObjectAnimator): ObjectAnimator = animator.apply {
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
    }

    private companion object {
        const val DEFAULT_FLIGHT = 1000
        const val MIN_DURATION = 1500L
        const val MAX_EXTRA_DURATION = 1500L
        const val MAX_START_DELAY = 500L
    }
}
