package com.redmadrobot.plazius.ui.fragment

import android.app.Activity
import com.arellomobile.mvp.MvpAppCompatFragment
import com.google.android.material.snackbar.Snackbar
import com.redmadrobot.plazius.ui.activity.Snacks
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

    /**
     * Shows [message] in a snackbar on [activity] for [duration] ms (until dismissed when 0); a tap
     * on it runs [onClick] with the snackbar. Nothing shows without an activity.
     */
    fun showSnack(
        activity: Activity?,
        message: String,
        duration: Long = Snacks.DEFAULT_DURATION,
        onClick: ((Snackbar) -> Unit)? = null
    ) = Snacks.show(activity, message, duration, onClick)

    /**
     * Shows an error [message] on [activity] for [duration] ms (until dismissed when 0) with a retry
     * action that runs [onRetry] with the snackbar.
     */
    fun showErrorSnack(
        activity: Activity?,
        message: String,
        duration: Long = Snacks.DEFAULT_DURATION,
        onRetry: ((Snackbar) -> Unit)? = null
    ) = Snacks.showError(activity, message, duration, onRetry)

    override fun onDestroyView() {
        uiDisposables.clear()
        super.onDestroyView()
    }
}
