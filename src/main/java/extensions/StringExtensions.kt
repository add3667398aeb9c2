package extensions

/**
 * This string with [suffix] appended when [condition] holds, else the string itself.
 */
inline fun String.withSuffixIf(condition: () -> Boolean, suffix: String): String =
    if (condition()) this + suffix else this
