package extensions

/**
 * The collection itself when it holds anything, null when it is empty, so an empty section can be
 * skipped with `?.let`.
 */
fun <T : Collection<*>> T.toOptional(): T? = takeIf { it.isNotEmpty() }
