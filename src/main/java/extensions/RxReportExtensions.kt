package extensions

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Subscribes with [onSuccess]; an error is logged and recorded in Crashlytics as a non-fatal.
 */
fun <T> Single<T>.subscribeReport(onSuccess: (T) -> Unit): Disposable {
    return this.subscribe(
        { onSuccess(it) },
        {
            Timber.tag("RxUtils").d(it)
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    )
}
