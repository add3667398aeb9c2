package collections

/** The first item, or null when the list is empty. */
fun <T> List<T>.firstItemOrNull(): T? = if (isEmpty()) null else this[0]
