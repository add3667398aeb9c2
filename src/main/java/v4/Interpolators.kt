package v4

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/**
 * The motion curves of the app's animations.
 */
object Interpolators {

    /** The standard curve: quick start, slow settle (fast out, slow in). */
    val STANDARD: Interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)
}
