package app.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A view that keeps the subscriptions it makes while it is shown and ends them when it is taken
 * off the window.
 */
interface DisposableHolder {

    var compositeDisposable: CompositeDisposable

    /** Makes the subscription with [action] and keeps it until [detachMvpDelegate]. */
    fun initMvpDelegate(action: () -> Disposable) {
        compositeDisposable.add(action())
    }

    /** Ends the kept subscriptions; the holder stays usable for new ones. */
    fun detachMvpDelegate() {
        compositeDisposable.clear()
    }
}
