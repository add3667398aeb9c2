package collections

/** The first item of the list, or null when it is empty. */
fun <T> List<T>.firstItemOrNull(): T? = if (isEmpty()) null else this[0]
