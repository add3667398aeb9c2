package rx

/** A new list with the same items, so later changes to the source do not show through. */
fun <T> List<T>.copy(): List<T> = ArrayList(this)
