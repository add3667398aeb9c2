package util.io

object Closeables {

    // Closes the resource; a failure while closing is attached to the pending exception, if any.
    fun closeFinally(closeable: AutoCloseable?, exception: Throwable?) {
        when {
            closeable == null -> {
            }
            // With no pending exception, a failure from close propagates to the caller.
            exception == null -> closeable.close()
            else -> try {
                closeable.close()
            } catch (closeException: Throwable) {
                exception.addSuppressed(closeException)
            }
        }
    }
}
