package extensions

/** True when the collection holds exactly one item. */
fun <T> Collection<T>.isSingle(): Boolean = size == 1
