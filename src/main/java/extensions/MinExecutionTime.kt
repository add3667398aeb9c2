package extensions

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

/**
 * Delivers the result no sooner than [time] after subscription, so a fast answer does not make a
 * loading state flash. An error is delivered at once.
 */
fun <T : Any> Single<T>.withMinExecutionTime(time: Long, unit: TimeUnit = TimeUnit.SECONDS): Single<T> =
    Single.zip(this, Single.timer(time, unit), BiFunction { result: T, _: Long -> result })
