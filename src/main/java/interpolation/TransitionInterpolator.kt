package interpolation

import android.animation.TimeInterpolator
import android.view.animation.PathInterpolator

/**
 * The curve of the screens' layout transitions: a quick start and a slow settle (the standard
 * fast-out, slow-in curve).
 */
class TransitionInterpolator : TimeInterpolator {

    private val curve = PathInterpolator(0.4f, 0f, 0.2f, 1f)

    override fun getInterpolation(input: Float): Float = curve.getInterpolation(input)
}
