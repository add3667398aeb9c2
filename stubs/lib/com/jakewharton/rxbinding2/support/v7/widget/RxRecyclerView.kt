/*
 * Stand-in for RxBinding's RxRecyclerView and its Kotlin extensions (com.jakewharton.rxbinding2:
 * rxbinding-recyclerview-v7 and -kotlin, served only for android.support's RecyclerView): the
 * scroll bindings for an androidx RecyclerView. Each subscription adds a scroll listener to the
 * view, on the main thread, and removes it when disposed.
 */
package com.jakewharton.rxbinding2.support.v7.widget

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import io.reactivex.disposables.Disposables

object RxRecyclerView {

    /** Emits each scroll of [view]. */
    @JvmStatic
    fun scrollEvents(view: RecyclerView): Observable<RecyclerViewScrollEvent> =
        ScrollListenerObservable(view) { emit ->
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    emit(RecyclerViewScrollEvent.create(recyclerView, dx, dy))
                }
            }
        }

    /** Emits each new scroll state of [view] (RecyclerView.SCROLL_STATE_*). */
    @JvmStatic
    fun scrollStateChanges(view: RecyclerView): Observable<Int> =
        ScrollListenerObservable(view) { emit ->
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    emit(newState)
                }
            }
        }

    private class ScrollListenerObservable<T : Any>(
        private val view: RecyclerView,
        private val createListener: (emit: (T) -> Unit) -> RecyclerView.OnScrollListener
    ) : Observable<T>() {

        override fun subscribeActual(observer: Observer<in T>) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                observer.onSubscribe(Disposables.empty())
                observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
                return
            }
            lateinit var listener: RecyclerView.OnScrollListener
            val disposable = object : MainThreadDisposable() {
                override fun onDispose() {
                    view.removeOnScrollListener(listener)
                }
            }
            listener = createListener { value -> if (!disposable.isDisposed) observer.onNext(value) }
            observer.onSubscribe(disposable)
            view.addOnScrollListener(listener)
        }
    }
}

/** Emits each scroll of this RecyclerView. */
fun RecyclerView.scrollEvents(): Observable<RecyclerViewScrollEvent> = RxRecyclerView.scrollEvents(this)

/** Emits each new scroll state of this RecyclerView (RecyclerView.SCROLL_STATE_*). */
fun RecyclerView.scrollStateChanges(): Observable<Int> = RxRecyclerView.scrollStateChanges(this)
