package app.relay

import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.Consumer

/**
 * A stream of events (a search query typed, a tap): each accepted value goes to the observers
 * subscribed at that moment. It never ends and never fails, so a subscription to it lasts until
 * it is disposed.
 */
class EventRelay<T : Any> private constructor(
    private val relay: PublishRelay<T>
) : Observable<T>(), Consumer<T> {

    override fun accept(value: T) {
        relay.accept(value)
    }

    override fun subscribeActual(observer: Observer<in T>) {
        relay.subscribe(observer)
    }

    companion object {
        fun <T : Any> create(): EventRelay<T> = EventRelay(PublishRelay.create())
    }
}
