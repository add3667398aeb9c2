package app.relay

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observer

/**
 * A relay that only passes each accepted value on to the observers subscribed at that moment;
 * nothing is kept for later subscribers.
 */
class EmitRelay<T : Any> private constructor(private val relay: PublishRelay<T>) : Relay<T>() {

    override fun accept(value: T) {
        relay.accept(value)
    }

    override fun hasObservers(): Boolean = relay.hasObservers()

    override fun subscribeActual(observer: Observer<in T>) {
        relay.subscribe(observer)
    }

    companion object {
        fun <T : Any> create(): EmitRelay<T> = EmitRelay(PublishRelay.create())
    }
}
