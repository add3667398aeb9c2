package logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * The app's logging facade over Timber. Tagged lines go through [tag]; [recordException] also
 * sends the throwable to Crashlytics as a non-fatal.
 */
object Logger {

    fun tag(tag: String): TaggedLogger = TaggedLogger(tag)

    fun log(throwable: Throwable) {
        Timber.e(throwable)
    }

    fun log(tag: String, message: String) {
        Timber.tag(tag).i(message)
    }

    fun log(tag: String, throwable: Throwable) {
        Timber.tag(tag).e(throwable)
    }

    fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }

    fun error(throwable: Throwable) {
        Timber.e(throwable)
    }

    fun error(throwable: Throwable, message: String) {
        Timber.e(throwable, message)
    }

    fun error(tag: String, throwable: Throwable) {
        Timber.tag(tag).e(throwable)
    }

    /**
     * Logs the throwable and records it in Crashlytics as a non-fatal.
     */
    fun recordException(throwable: Throwable) {
        Timber.e(throwable)
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    /**
     * Writes every line under one tag. Timber's tag holds for a single call only, so each call
     * sets it again.
     */
    class TaggedLogger internal constructor(private val tag: String) {

        fun log(message: String) {
            Timber.tag(tag).i(message)
        }

        fun log(throwable: Throwable) {
            Timber.tag(tag).e(throwable)
        }

        fun logMessage(message: String) {
            Timber.tag(tag).i(message)
        }

        fun logError(throwable: Throwable) {
            Timber.tag(tag).e(throwable)
        }

        fun debug(message: String) {
            Timber.tag(tag).d(message)
        }

        fun debug(throwable: Throwable) {
            Timber.tag(tag).d(throwable)
        }

        fun info(message: String) {
            Timber.tag(tag).i(message)
        }

        fun warn(throwable: Throwable) {
            Timber.tag(tag).w(throwable)
        }

        fun warn(message: String) {
            Timber.tag(tag).w(message)
        }

        fun error(message: String) {
            Timber.tag(tag).e(message)
        }

        fun error(throwable: Throwable) {
            Timber.tag(tag).e(throwable)
        }

        fun error(throwable: Throwable, message: String) {
            Timber.tag(tag).e(throwable, message)
        }

        fun d(throwable: Throwable) {
            Timber.tag(tag).d(throwable)
        }

        fun e(throwable: Throwable) {
            Timber.tag(tag).e(throwable)
        }

        fun e(throwable: Throwable, message: String) {
            Timber.tag(tag).e(throwable, message)
        }
    }
}
