package app.rx

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Runs the work on the io scheduler and delivers its result on the main thread.
 */
fun <T> Single<T>.applySingleSchedulers(): Single<T> = ioToMainSingle()

/**
 * Runs the work on the io scheduler and delivers its completion on the main thread.
 */
fun Completable.applyCompletableSchedulers(): Completable = ioToMainCompletable()
