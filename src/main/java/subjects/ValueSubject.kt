package subjects

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.BehaviorSubject

/**
 * A stream that keeps its last value: new subscribers get it first, and [getValue] reads it
 * synchronously (null before the first value).
 */
class ValueSubject<T : Any> private constructor(
    private val subject: BehaviorSubject<T>
) : Observable<T>() {

    fun onNext(value: T) = subject.onNext(value)

    fun getValue(): T? = subject.value

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)

    companion object {
        fun <T : Any> create(): ValueSubject<T> = ValueSubject(BehaviorSubject.create())
    }
}
