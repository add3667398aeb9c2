/*
 * Creates a Lazy without locking, so callers must read it from one thread.
 */
package ru.evnovel.guestapp.utils

fun <T> androidLazy(initializer: () -> T): Lazy<T> {
    return lazy(LazyThreadSafetyMode.NONE, initializer)
}
