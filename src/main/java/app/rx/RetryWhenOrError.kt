package app.rx

import io.reactivex.Observable
import java.io.Serializable

/**
 * For retryWhen on a polled source: a non-fatal error resubscribes after the default delay of
 * [retryWhenDelayed]; a fatal one is passed on, so the stream ends with it.
 */
fun Observable<Throwable>.retryWhenOrError(): Observable<Serializable> = retryWhenDelayed()
