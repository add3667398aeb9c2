package utils

import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.utils.processError

/**
 * Turns this Completable into a Single of the value [onSuccess] builds on completion, or of the
 * value the error's category handler builds: [onNetworkConnectionError] for a network failure,
 * [onServerBusinessError] for a server [XException], [onAppBusinessError] for anything else.
 * [onAnyError] runs first for every error.
 */
fun <T> Completable.handleResult(
    onSuccess: () -> T,
    onServerBusinessError: (XException) -> T,
    onNetworkConnectionError: () -> T,
    onAppBusinessError: (Throwable) -> T,
    onAnyError: (Throwable) -> Unit = {}
): Single<T> =
    andThen(Single.fromCallable { onSuccess() })
        .onErrorReturn { error ->
            error.processError(onServerBusinessError, onNetworkConnectionError, onAppBusinessError, onAnyError)
        }

/**
 * A read-only list holding only [element].
 */
fun <T> singletonListOf(element: T): List<T> = java.util.Collections.singletonList(element)
