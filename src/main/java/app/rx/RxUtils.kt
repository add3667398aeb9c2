/*
 * Extension helpers for RxJava 2 streams that pick threads, subscribe with fixed error handling,
 * unpack Either and list results, turn errors into fallback values, and delay, repeat or retry
 * sources. The scheduler helpers run the subscription on the io or computation pool and move
 * downstream signals to the Android main thread or back to io. The subscribe helpers return a
 * Disposable, which addTo can put in a CompositeDisposable so that a caller can dispose many
 * streams together. Subscribe helpers that take an error path log it through Timber under the
 * "RxUtils" tag; the Report variants also record it to Crashlytics.
 */
package app.rx

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import java.io.Serializable
import java.util.concurrent.TimeUnit
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.utils.processError
import ru.evnovel.guestapp.utils.processErrorList
import timber.log.Timber
import arrow.core.Either
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun <T> Single<T>.ioToMainSingle(): Single<T> {
    return this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * observeOn(io) hands downstream signals to another io worker, so callbacks never run on the
 * caller's thread.
 */
fun Completable.ioToIoCompletable(): Completable {
    return this.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
}

fun <T> Observable<T>.ioToIoObservable(): Observable<T> {
    return this.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
}

fun <T> Single<T>.ioToIoSingle(): Single<T> {
    return this.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
}

/**
 * A failure is only logged at debug level and not rethrown, so onCompleted does not run for it.
 */
fun Completable.subscribeCompletable(onCompleted: () -> Unit): Disposable {
    return this.subscribe(
            { onCompleted() },
            { Timber.tag("RxUtils").d(it) })
}

/**
 * A Maybe ends with exactly one of success, error or empty completion, so onSuccess and
 * onCompleted never both run for one subscription.
 */
fun <L> Maybe<L>.subscribeMaybe(onSuccess: (L) -> Unit, onCompleted: () -> Unit = {}): Disposable {
    return this.subscribe(
            { onSuccess(it) },
            { Timber.tag("RxUtils").d(it) },
            { onCompleted() })
}

/** [subscribeMaybe] with a trailing [onSuccess] lambda; an empty Maybe does nothing. */
fun <L> Maybe<L>.subscribeMaybe(onSuccess: (L) -> Unit): Disposable = subscribeMaybe(onSuccess, {})

fun <L> Observable<L>.subscribeObservable(onSuccess: (L) -> Unit): Disposable {
    return this.subscribe(
            { onSuccess(it) },
            { Timber.tag("RxUtils").d(it) })
}

fun <L> Single<L>.subscribeSingle(onSuccess: (L) -> Unit): Disposable {
    return this.subscribe(
            { onSuccess(it) },
            { Timber.tag("RxUtils").d(it) })
}

/**
 * Subscribes with [onSuccess] only; an error is just logged, as by the other helpers here, and an
 * empty source calls nothing.
 */
fun <L> Maybe<L>.subscribeNoErrorHandling(onSuccess: (L) -> Unit): Disposable {
    return this.subscribe(
            { onSuccess(it) },
            { Timber.tag("RxUtils").d(it) })
}

/**
 * Returns Unit rather than the Disposable, so it must be the last call in a chain.
 */
fun Disposable.addTo(subscriptions: CompositeDisposable) {
    subscriptions.add(this)
}

/**
 * onErrorResumeNext sits after flatMap, so onError also receives exceptions thrown by onSuccess or
 * by the SingleSource it returns, not only upstream failures.
 */
fun <T, R> Single<T>.flatMapOrResume(onSuccess: (T) -> SingleSource<R>,
                                     onError: (Throwable) -> SingleSource<R>): Single<R> {
    return this.flatMap {
        onSuccess.invoke(it)
    }.onErrorResumeNext {
        onError(it)
    }
}

/**
 * Right passes its value b to onSuccess and Left passes a to onError; no error consumer is given,
 * so a stream failure goes to the RxJava global error handler.
 */
fun <L, R> Observable<Either<L, R>>.subscribeEither(onSuccess: (R) -> Unit, onError: (L) -> Unit): Disposable {
    return this.subscribe {
        when (it) {
            is Either.Right -> onSuccess(it.b)
            is Either.Left -> onError(it.a)
        }
    }
}

/**
 * Calls onSuccess once per element in list order; an empty list or an empty Maybe calls nothing.
 */
fun <T> Maybe<List<T>>.subscribeEachMaybe(onSuccess: (T) -> Unit): Disposable {
    return this.subscribe { list ->
        list.forEach {
            onSuccess(it)
        }
    }
}

fun <L, R> Single<Either<L, R>>.subscribeEitherSingle(onSuccess: (R) -> Unit, onError: (L) -> Unit): Disposable {
    return this.subscribe { it ->
        when (it) {
            is Either.Right -> onSuccess(it.b)
            is Either.Left -> onError(it.a)
        }
    }
}

fun <T> Observable<List<T>>.subscribeEachObservable(onSuccess: (T) -> Unit): Disposable {
    return this.subscribe { list ->
        list.forEach {
            onSuccess(it)
        }
    }
}

fun <T> Single<List<T>>.subscribeEachSingle(onSuccess: (T) -> Unit): Disposable {
    return this.subscribe { list ->
        list.forEach {
            onSuccess.invoke(it)
        }
    }
}

/**
 * A Left calls onError once; a Right holding three items calls onSuccess three times, and an empty
 * Right list calls nothing.
 */
fun <L, R> Observable<Either<L, List<R>>>.subscribeEachEitherObservable(onSuccess: (R) -> Unit, onError: (L) -> Unit): Disposable {
    return this.subscribe {
        when (it) {
            is Either.Right -> it.b.forEach {
                onSuccess(it)
            }
            is Either.Left -> onError(it.a)
        }
    }
}

fun <L, R> Single<Either<L, List<R>>>.subscribeEachEitherSingle(onSuccess: (R) -> Unit, onError: (L) -> Unit): Disposable {
    return this.subscribe { it ->
        when (it) {
            is Either.Right -> it.b.forEach {
                onSuccess(it)
            }
            is Either.Left -> onError(it.a)
        }
    }
}

/**
 * recordException logs the error to Crashlytics as a non-fatal issue, in addition to the Timber
 * log.
 */
fun Completable.subscribeCompletableReport(onCompleted: () -> Unit): Disposable {
    return this.subscribe(
        { onCompleted() },
        {
            Timber.tag("RxUtils").d(it)
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    )
}

fun <L> Maybe<L>.subscribeMaybeReport(onSuccess: (L) -> Unit): Disposable {
    return this.subscribe(
        { onSuccess(it) },
        {
            Timber.tag("RxUtils").d(it)
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    )
}

/**
 * For example, an empty list becomes an empty Maybe, while [1, 2] is emitted unchanged; upstream
 * errors pass through.
 */
fun <T> Single<List<T>>.flattenListMaybe(): Maybe<List<T>> {
    return this.flatMapMaybe { list ->
        if (list.isEmpty())
            Maybe.empty()
        else
            Maybe.just(list)
    }
}

fun <L> Observable<L>.subscribeObservableReport(onSuccess: (L) -> Unit): Disposable {
    return this.subscribe(
        { onSuccess(it) },
        {
            Timber.tag("RxUtils").d(it)
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    )
}

fun <L> Single<L>.subscribeSingleReport(onSuccess: (L) -> Unit): Disposable {
    return this.subscribe(
        { onSuccess(it) },
        {
            Timber.tag("RxUtils").d(it)
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    )
}

/**
 * With errorCode 404, an XException whose httpCode is 404 is replaced by exception, while one with
 * code 500 or any other Throwable fails the Single unchanged.
 */
fun <T, R : Throwable> Single<T>.onHttpErrorReplace(errorCode: Int, exception: R): Single<T> {
    return this.onErrorResumeNext {
        Single.error(
            if (it is XException && it.httpCode == errorCode) exception else it
        )
    }
}

/**
 * Only folds an Either value into R; an error signalled by the Single itself is not caught here
 * and still fails the result.
 */
fun <T, R> Single<Either<Throwable, T>>.mapEitherSingle(onSuccess: (T) -> R, onError: (Throwable) -> R): Single<R> {
    return this.map {
        when (it) {
            is Either.Right -> onSuccess(it.b)
            is Either.Left -> onError(it.a)
        }
    }
}

/**
 * After an error, onError's value is emitted once and the Observable then completes, so items
 * after the failure are lost.
 */
fun <T, R> Observable<T>.mapEitherObservable(onSuccess: (T) -> R, onError: (Throwable) -> R): Observable<R> {
    return this.map {
        onSuccess(it)
    }.onErrorReturn { onError(it) }
}

fun <T, R> Single<T>.mapSingle(onSuccess: (T) -> R, onError: (Throwable) -> R): Single<R> {
    return this.map {
        onSuccess(it)
    }.onErrorReturn { onError(it) }
}

/**
 * Each failure, including one thrown by onSuccess, is passed with the four handlers to
 * processError, and its result becomes the success value.
 */
fun <T, R> Single<T>.mapWithErrorHandlers(
    onSuccess: (T) -> R,
    onServerBusinessError: (XException) -> R,
    onNetworkConnectionError: () -> R,
    onAppBusinessError: (Throwable) -> R,
    onAnyError: (Throwable) -> Unit
): Single<R> {
    return this.map {
        onSuccess(it)
    }.onErrorReturn { it.processError(onServerBusinessError, onNetworkConnectionError, onAppBusinessError, onAnyError) }
}

fun <T> T.toObservable(): Observable<T> {
    return Observable.just(this)
}

/**
 * onSuccess() is called at once, when this method runs, because toSingleDefault takes a ready
 * value, so it runs even if the Completable later fails or is never subscribed.
 */
fun <T> Completable.toSingleWithFallback(onSuccess: () -> T, onError: (Throwable) -> T): Single<T> {
    return this.toSingleDefault<T>(onSuccess())
            .onErrorReturn { onError(it) }
}

fun <T> T.toSingle(): Single<T> {
    return Single.just(this)
}

/**
 * Uses toSingleWithFallback, so onSuccess is still evaluated eagerly and errors are routed through
 * processErrorList.
 */
fun <T> Completable.toSingleListWithFallback(
        onSuccess: () -> List<T>,
        onServerBusinessError: (XException) -> List<T>,
        onNetworkConnectionError: () -> List<T>,
        onAppBusinessError: (Throwable) -> List<T>,
        onAnyError: (Throwable) -> List<T>): Single<List<T>> {
    return this.toSingleWithFallback({ onSuccess() }) { error ->
        error.processErrorList(
            onServerBusinessError,
            onNetworkConnectionError,
            onAppBusinessError,
            onAnyError
        )
    }
}

/**
 * zip subscribes to both sources together, so the value comes out no earlier than time: with time
 * 3, a source that succeeds after 1 s emits at 3 s, one that takes 5 s emits at 5 s, and an error
 * fails at once.
 */
fun <T> Single<T>.delayEmitting(time: Long, unit: TimeUnit = TimeUnit.SECONDS): Single<T> {
    return Single.zip(this, Completable.timer(time, unit).toSingleDefault(Unit)) { t, _ -> t }
}

/**
 * Each pass waits delay seconds after the source succeeds, and repeat(n) subscribes n times in
 * total, so repeat 3 gives three values.
 */
fun <T> Single<T>.repeatAfterDelay(repeat: Long, delay: Long): Flowable<T> {
    return this.delay(delay, TimeUnit.SECONDS).repeat(repeat)
}

/**
 * Made for retryWhen: a fatal error is re-emitted to end retrying, any other error emits a timer
 * tick after delay seconds that resubscribes, with no limit on attempts here.
 */
fun Observable<Throwable>.retryWhenDelayed(delay: Long = 3L): Observable<Serializable> {
    return this.flatMap { error ->
        if (RetryErrorFilter.isFatal(error)) {
            Observable.error(error)
        } else {
            Observable.timer(delay, TimeUnit.SECONDS)
        }
    }
}

/**
 * CPU-bound upstream work runs on the computation pool, sized to the processor count, and results
 * arrive on the main thread.
 */
fun <T> Observable<T>.computationToMainObservable(): Observable<T> {
    return this.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.computationToMainSingle(): Single<T> {
    return this.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
}

fun Completable.ioToMainCompletable(): Completable {
    return this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Maybe<T>.ioToMainMaybe(): Maybe<T> {
    return this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.ioToMainObservable(): Observable<T> {
    return this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
