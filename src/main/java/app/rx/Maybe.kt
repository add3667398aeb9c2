package app.rx

/**
 * Marks the value of an expression (typically a `when` whose branches may give null) as an
 * optional result: the value is returned unchanged, null included.
 */
fun <T> T?.maybe(): T? = this
