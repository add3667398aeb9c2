package com.redmadrobot.plazius.model.analytics

/**
 * Sends what went wrong to crash reporting: handled exceptions, log lines that explain them and
 * keys that tell whose session it was.
 */
interface CrashReporter {

    fun recordException(throwable: Throwable)

    fun logMessage(message: String)

    fun setCustomKey(key: String, value: String)
}
