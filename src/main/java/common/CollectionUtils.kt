package common

/** The list itself, or null when it is empty. */
fun <T> List<T>.nullIfEmpty(): List<T>? = ifEmpty { null }
