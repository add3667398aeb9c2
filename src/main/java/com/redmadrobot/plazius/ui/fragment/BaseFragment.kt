package com.redmadrobot.plazius.ui.fragment

import com.arellomobile.mvp.MvpAppCompatFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the app's fragments (Moxy). Subscriptions of the fragment's views, made through
 * [safeSubscribe] or added to [uiDisposables], end when its view is destroyed.
 */
abstract class BaseFragment : MvpAppCompatFragment() {

    /** Subscriptions of the fragment's views, disposed in [onDestroyView]. */
    val uiDisposables = CompositeDisposable()

    /** Runs [action] at once and keeps its subscription until the view is destroyed. */
    fun safeSubscribe(action: () -> Disposable) {
        uiDisposables.add(action())
    }

    /**
     * Called by the host activity on back; true when the fragment handled the press, so the
     * activity does not.
     */
    open fun onActivityBackPressed(): Boolean = false

    override fun onDestroyView() {
        uiDisposables.clear()
        super.onDestroyView()
    }
}
