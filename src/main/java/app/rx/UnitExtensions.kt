package app.rx

/**
 * Drops the value and gives Unit. Put after a `when`, it makes the `when` an expression, so the
 * compiler checks that every case is handled.
 */
val Any?.asUnit: Unit
    get() = Unit
