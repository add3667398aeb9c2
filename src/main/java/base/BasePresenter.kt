package base

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the app's presenters. It keeps the presenter's subscriptions and disposes them when the
 * presenter is destroyed, and tells a presenter created in a process the system restored (the
 * app did not pass through its start screen) from one created in a normal launch.
 */
abstract class BasePresenter<V : MvpView> : MvpPresenter<V>() {

    private val compositeDisposable = CompositeDisposable()

    /**
     * True while the start screen has not run in this process: the system brought the process
     * back straight into an inner screen.
     */
    protected val isProcessRestored: Boolean
        get() = processRestored

    init {
        checkProcessRestored()
    }

    /**
     * Runs in the constructor. The start presenter overrides it to mark the launch as normal.
     */
    protected open fun checkProcessRestored() {
        if (isProcessRestored) {
            onProcessRestored()
        }
    }

    /**
     * Called from the constructor when the process was restored. Does nothing unless a subclass
     * overrides it.
     */
    protected open fun onProcessRestored() = Unit

    /**
     * The action runs at once, and its Disposable is held until dispose() or onDestroy.
     */
    protected fun safeSubscribe(action: () -> Disposable) {
        compositeDisposable.add(action())
    }

    /**
     * Disposes every subscription made so far. The presenter stays usable: later safeSubscribe
     * calls are kept as usual.
     */
    protected fun dispose() {
        compositeDisposable.clear()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * A new process counts as restored until the start screen marks it otherwise.
         */
        @Volatile
        private var processRestored = true

        fun markRestored(restored: Boolean) {
            processRestored = restored
        }
    }
}
