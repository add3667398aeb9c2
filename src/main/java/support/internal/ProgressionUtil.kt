/*
 * Finds the last value a progression from start toward end by step actually reaches, for either
 * step sign.
 */
package support.internal

fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // Start 1, end 9, step 3: 9 - 2 = 7.
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

private fun differenceModulo(a: Int, b: Int, c: Int): Int {
    return mod(mod(a, c) - mod(b, c), c)
}

private fun mod(a: Int, b: Int): Int {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}
