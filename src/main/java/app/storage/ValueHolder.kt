/*
 * Minimal contract for a value that may be absent: get can return null and put accepts null.
 */
package app.storage

interface ValueHolder<T> {
    fun get(): T?
    fun put(data: T?)
}
