package logging

import timber.log.Timber

/**
 * The app's logging facade over Timber. Exceptions that are handled but worth knowing about
 * (a field that failed to convert, a record that was skipped) go through here.
 */
object Logger {

    /** Logs a handled exception at debug level. */
    fun log(throwable: Throwable) {
        Timber.d(throwable)
    }

    /** Logs a handled exception as an error. */
    fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }

    /** Logs an exception that should reach the error reports, as an error. */
    fun recordException(throwable: Throwable) {
        Timber.e(throwable)
    }
}
