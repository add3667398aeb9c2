package app.rx

/** True when the collection holds more than one item. */
fun <T> Collection<T>.hasMultipleItems(): Boolean = size > 1
