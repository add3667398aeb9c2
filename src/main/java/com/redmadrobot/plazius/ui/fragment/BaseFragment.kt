package com.redmadrobot.plazius.ui.fragment

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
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

    /** Shows [message] in a snackbar on [activity]. */
    fun showMessage(activity: Activity?, message: String) = showSnack(activity, message)

    /** Shows an error [message] in a snackbar on [activity]. */
    fun showErrorMessage(activity: Activity?, message: String) = showErrorSnack(activity, message)

    /**
     * Shows the error string [messageRes] on [activity] for [duration] ms (until dismissed when 0)
     * with a retry action that runs [onRetry] with the snackbar.
     */
    fun showErrorSnack(
        activity: Activity?,
        @StringRes messageRes: Int,
        duration: Long = Snacks.DEFAULT_DURATION,
        onRetry: ((Snackbar) -> Unit)? = null
    ) = activity?.let { Snacks.showError(it, it.getString(messageRes), duration, onRetry) }

    /** Shows [message] in a snackbar on [activity]. */
    fun showSnackbar(activity: Activity?, message: String) = showSnack(activity, message)

    /** Shows the string [messageRes] in a snackbar on [activity]. */
    fun showSnackbar(activity: Activity?, @StringRes messageRes: Int) =
        activity?.let { showSnack(it, it.getString(messageRes)) }

    /**
     * Shows an error [message] in a snackbar over the fragment's view until it is dismissed, with
     * an action labelled [actionId] that runs [action]; null when the fragment has no view.
     */
    fun showErrorSnackbarWithAction(message: String, @StringRes actionId: Int, action: () -> Unit): Snackbar? {
        val root: View = view ?: return null
        return Snackbar.make(root, message, Snackbar.LENGTH_INDEFINITE)
            .setAction(actionId) { action() }
            .also { it.show() }
    }

    /** Shows [message] in an alert with a single OK button. */
    open fun showErrorDialog(message: String) {
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * The argument under [key].
     *
     * @throws IllegalStateException when the fragment has no such argument
     */
    protected fun extractNonNull(key: String): Any =
        requireArguments().get(key) ?: throw IllegalStateException("Fragment argument $key is missing")

    override fun onDestroyView() {
        uiDisposables.clear()
        super.onDestroyView()
    }
}
