/*
 * Sorts throwables into network, server XException and other errors, and turns them into
 * user-facing messages. processError and processErrorList check a fixed list of network exception
 * classes first, then XException, then anything else, and call the matching callback.
 * getErrorMessage builds on processError. It maps connection and timeout failures to a connection
 * string and other network failures to a network default. Server XExceptions give their own
 * message, and any other error is logged, reported and given a default string.
 */
package ru.evnovel.guestapp.utils

import com.redmadrobot.plazius.model.analytics.CrashReporter
import java.net.ConnectException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.reflect.KClass
import resources.ResourceManager
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.client.R.string as AppStrings
import timber.log.Timber

/**
 * Returns error message based on throwable
 */
fun Throwable.getErrorMessage(
    resourceManager: ResourceManager,
    crashReporter: CrashReporter,
    tag: String,
    defaultStringRes: Int = AppStrings.defaultError,
    defaultNetworkStringRes: Int = AppStrings.defaultNetworkError,
    onServerBusinessError: (XException) -> String = { it.errorMessage.orEmpty() },
    onAppBusinessError: (Throwable) -> String = {
        Timber.tag(tag).d(it)
        crashReporter.recordException(
            IllegalStateException(
                this.message
            )
        )
        resourceManager.getString(defaultStringRes)
    }
): String {
    return this.processError(
        onServerBusinessError = onServerBusinessError,
        onNetworkConnectionError = {
            if (this is ConnectException || this is SocketTimeoutException || this is XException.TimeOutException) {
                resourceManager.getString(AppStrings.connectionError)
            } else {
                resourceManager.getString(defaultNetworkStringRes)
            }
        },
        onAppBusinessError = onAppBusinessError
    )
}

fun Throwable.getErrorMessageForReport(resourceManager: ResourceManager): String {
    // A null or empty message falls back to the default error string, so the message returned
    // below is non-empty.
    return if (this.message.isNullOrEmpty()) {
        resourceManager.getString(AppStrings.defaultError)
    } else {
        this.message!!
    }
}

fun getNetworkExceptions(): List<KClass<out Throwable>> {
    return listOf(
        ConnectException::class,
        XException.TimeOutException::class,
        SocketException::class,
        SocketTimeoutException::class,
        UnknownHostException::class,
        ProtocolException::class,
    )
}

fun Throwable.isNetworkException(): Boolean {
    // Compares the exact runtime class, so only listed classes count. ConnectException is network
    // because it is listed itself. A SocketException subclass that is not listed goes to the later
    // branches.
    return getNetworkExceptions().contains(this::class)
}

/**
 * Classifies type of throwable into one of the many categories
 * and applies a particular operation based on the category
 */
fun <T> Throwable.processError(
    onServerBusinessError: (XException) -> T,
    onNetworkConnectionError: () -> T,
    onAppBusinessError: (Throwable) -> T,
    onAnyError: (Throwable) -> Unit = {},
): T {
    // Runs for every throwable before it is sorted, and its result is not used.
    onAnyError(this)
    // The network check comes first, so XException.TimeOutException takes the network branch even
    // if it is also an XException.
    return if (this.isNetworkException()) {
        onNetworkConnectionError()
    } else if (this is XException) {
        onServerBusinessError(this)
    } else {
        onAppBusinessError(this)
    }
}

/**
 * Classifies type of throwable into one of the many categories
 * and applies a particular operation based on the category
 */
fun <T> Throwable.processErrorList(
    onServerBusinessError: (XException) -> List<T>,
    onNetworkConnectionError: () -> List<T>,
    onAppBusinessError: (Throwable) -> List<T>,
    onAnyError: (Throwable) -> List<T> = { emptyList() },
): List<T> {
    // The onAnyError list goes in front. For example, [a] from onAnyError and [b, c] from the
    // network branch give [a, b, c].
    val anyList: List<T> = onAnyError(this)
    return anyList + if (this.isNetworkException()) {
        onNetworkConnectionError()
    } else if (this is XException) {
        onServerBusinessError(this)
    } else {
        onAppBusinessError(this)
    }
}
