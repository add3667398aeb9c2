package extensions

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Read after a `when`, makes it an expression, so the compiler demands a branch for every case.
 */
val <T> T.exhaustive: T
    get() = this

/** Drops the value: read after an expression whose result is not needed, it gives [Unit]. */
val Any?.toUnit: Unit
    get() = Unit

@OptIn(ExperimentalContracts::class)
fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean {
    contract {
        returns(true) implies (this@isNotNullOrEmpty != null)
    }
    return this != null && this.isNotEmpty()
}

fun Any?.isNull(): Boolean = this == null

/** True when the value is there (not null). */
fun Any?.isPresent(): Boolean = this != null

/**
 * Subscribes for the items only; an error goes to RxJava's global error handler.
 */
fun <T> Observable<T>.subscribeOnNext(onNext: (T) -> Unit): Disposable = subscribe { onNext(it) }

/** True when the collection holds exactly one item. */
fun <T> Collection<T>.hasSingleItem(): Boolean = size == 1
