package subjects

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

/**
 * A stream of events: each value goes to the observers subscribed at that moment. It never ends
 * and carries no errors, so observers stay subscribed for as long as they want events.
 */
class EventSubject<T : Any> private constructor(
    private val subject: PublishSubject<T>
) : Observable<T>() {

    fun onNext(value: T) {
        subject.onNext(value)
    }

    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
    }

    companion object {
        fun <T : Any> create(): EventSubject<T> = EventSubject(PublishSubject.create<T>())
    }
}
