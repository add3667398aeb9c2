package utils

import android.view.View
import app.rx.CurrentCurrencyProvider
import com.redmadrobot.plazius.model.app.CurrencyInfo
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.WeakHashMap

/** The value each view was last bound to by [bindIfChanged]; views are held weakly. */
private val boundValues = WeakHashMap<View, Any?>()

/**
 * Runs [bind] with [value] only when the view has not been bound to an equal value before, so
 * repeated renders of the same state leave the view (its adapter, its text) as it is; otherwise
 * [onUnchanged] runs.
 */
fun <T> View.bindIfChanged(value: T, bind: (T) -> Unit, onUnchanged: () -> Unit = {}) {
    if (boundValues.containsKey(this) && boundValues[this] == value) {
        onUnchanged()
    } else {
        boundValues[this] = value
        bind(value)
    }
}

/**
 * Turns a statement (a `when` over a sealed type) into an expression, so the compiler checks that
 * every case is covered.
 */
val <T> T.smartCast: T
    get() = this

/** Subscribes to the items only; an error goes to RxJava's global error handler. */
fun <T> Observable<T>.subscribeNext(onNext: (T) -> Unit): Disposable = subscribe { onNext(it) }

/** The currency sums are shown in when nothing names its own. */
fun getCurrentCurrency(): CurrencyInfo = CurrentCurrencyProvider.currentCurrency()
