package app.rx

import io.reactivex.Observable
import java.io.Serializable
import java.util.concurrent.TimeUnit

private const val REPEAT_PERIOD_SECONDS = 3L
private const val RETRY_DELAY_SECONDS = 3L

/**
 * For repeatWhen: after each completion the source is subscribed again [periodSeconds] later,
 * so a single request becomes a poll.
 */
fun Observable<Any>.repeatPeriodically(periodSeconds: Long = REPEAT_PERIOD_SECONDS): Observable<Any> =
    delay(periodSeconds, TimeUnit.SECONDS)

/**
 * For retryWhen: a network error resubscribes the source after [delaySeconds]; any other error
 * (see [RetryErrorFilter]) is passed on to the subscriber. The same rule as [retryWhenDelayed].
 */
fun Observable<Throwable>.retryWhenOrError(delaySeconds: Long = RETRY_DELAY_SECONDS): Observable<Serializable> =
    retryWhenDelayed(delaySeconds)
