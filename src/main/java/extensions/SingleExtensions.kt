package extensions

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/** Runs the work on the computation scheduler and delivers the result on the main thread. */
fun <T> Single<T>.scheduleSingle(): Single<T> =
    subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())

/** Subscribes for the value only; an error is logged. */
fun <T> Single<T>.subscribeSingleSuccess(onSuccess: (T) -> Unit): Disposable =
    subscribe({ onSuccess(it) }, { Timber.tag("SingleExtensions").d(it) })
