package app.rx

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Subscribes [onNext] to [source]; errors are logged (see [subscribeObservable]).
 */
fun <L> subscribeObservable(source: Observable<L>, onNext: (L) -> Unit): Disposable =
    source.subscribeObservable(onNext)
