package app.rx

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Subscribes [onNext] to [source]; errors are logged (see [subscribeObservable]).
 */
fun <L> subscribeObservable(source: Observable<L>, onNext: (L) -> Unit): Disposable =
    source.subscribeObservable(onNext)

/**
 * Subscribes [onSuccess] to [single]; errors are logged (see [subscribeSingle]).
 */
fun <L> subscribeSingle(single: Single<L>, onSuccess: (L) -> Unit): Disposable =
    single.subscribeSingle(onSuccess)
