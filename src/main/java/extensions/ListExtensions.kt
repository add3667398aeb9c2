package extensions

/** Whether the list holds exactly one item. */
fun <T> List<T>.isSingleItem(): Boolean = size == 1
