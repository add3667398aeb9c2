package collections

/** The only item of the array, or null when it holds none or more than one. */
fun <T> Array<out T>.singleItemOrNull(): T? = if (size == 1) this[0] else null
