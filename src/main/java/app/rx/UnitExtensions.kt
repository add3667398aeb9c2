package app.rx

/**
 * Turns any value into [Unit]; used after a `when` so that it is an expression and must be
 * exhaustive.
 */
val Any?.asUnit: Unit
    get() = Unit
