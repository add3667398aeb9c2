package math

/** Small numeric helpers of the screens. */
object MathUtils {

    /** [value], but no more than [max]. */
    fun limit(value: Float, max: Float): Float = if (value > max) max else value
}
