package rx

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the work on the io scheduler and delivers the result on the main thread.
 */
fun <T> Single<T>.inIoMain(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Maps both outcomes of the source to one result: a success value through [onSuccess], an error
 * of the source through [onError]. The resulting Single does not fail on a source error.
 */
fun <T, R> Single<T>.mapResult(onSuccess: (T) -> R, onError: (Throwable) -> R): Single<R> =
    map { onSuccess(it) }.onErrorReturn { onError(it) }
