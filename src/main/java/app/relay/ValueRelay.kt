package app.relay

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observer

/**
 * A relay that keeps the last accepted value: a new observer gets it at once, and [value] reads
 * it (null until the first value is accepted).
 */
class ValueRelay<T : Any> private constructor(private val relay: BehaviorRelay<T>) : Relay<T>() {

    val value: T?
        get() = relay.value

    override fun accept(value: T) {
        relay.accept(value)
    }

    override fun hasObservers(): Boolean = relay.hasObservers()

    override fun subscribeActual(observer: Observer<in T>) {
        relay.subscribe(observer)
    }

    companion object {
        fun <T : Any> create(): ValueRelay<T> = ValueRelay(BehaviorRelay.create())
    }
}
