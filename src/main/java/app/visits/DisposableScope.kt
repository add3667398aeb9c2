/*
 * Base class that collects subscriptions started through safeSubscribe in one CompositeDisposable.
 * dispose cancels them and installs a new container, because a disposed CompositeDisposable
 * immediately disposes anything added afterward.
 */
package app.visits

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class DisposableScope {

    private var compositeDisposable = CompositeDisposable()

    fun dispose() {
        compositeDisposable.dispose()
        compositeDisposable = CompositeDisposable()
    }

    fun safeSubscribe(action: () -> Disposable) {
        compositeDisposable.add(action())
    }
}
