package rx

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ru.evnovel.guestapp.exception.XException

/**
 * Runs the work on the io scheduler and delivers the result on the main thread.
 */
fun <T> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Turns the completion of the source into [onComplete]'s value and its error into [onError]'s
 * value; the resulting Single does not fail on a source error.
 */
fun <R> Completable.completeWithResult(onComplete: () -> R, onError: (Throwable) -> R): Single<R> =
    toSingle { onComplete() }.onErrorReturn { onError(it) }

/**
 * Continues a success with [onSuccess]'s Single and an error with [onError]'s Single. Errors of
 * the Single [onSuccess] returns go to [onError] too.
 */
fun <T, R> Single<T>.flatMapResult(
    onSuccess: (T) -> SingleSource<R>,
    onError: (Throwable) -> SingleSource<R>
): Single<R> =
    flatMap { onSuccess(it) }.onErrorResumeNext { error: Throwable -> onError(error) }

/**
 * Maps both outcomes of the source to one result, like [mapResult].
 */
fun <T, R> Single<T>.mapSingleResult(onSuccess: (T) -> R, onError: (Throwable) -> R): Single<R> =
    map { onSuccess(it) }.onErrorReturn { onError(it) }

/**
 * Maps every item through [onSuccess]; an error of the source becomes one last item from
 * [onError], after which the stream completes.
 */
fun <T, R> Observable<T>.mapResult(onSuccess: (T) -> R, onError: (Throwable) -> R): Observable<R> =
    map { onSuccess(it) }.onErrorReturn { onError(it) }

/**
 * An error the server answered with (a network timeout included): trying the same request again
 * gives the same answer, so the guest is stopped with its message.
 */
fun Throwable.isRetryError(): Boolean = this is XException

fun <T> T.toSingletonList(): List<T> = listOf(this)
