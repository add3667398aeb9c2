package com.redmadrobot.plazius.ui.activity

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import ru.evnovel.client.R

/**
 * The snackbars the screens show over an activity's whole content: durations in milliseconds,
 * 0 keeping the snackbar until it is dismissed.
 */
internal object Snacks {

    const val DEFAULT_DURATION = 3000L

    /** Shows [message]; a tap on the snackbar runs [onClick] with it. */
    fun show(activity: Activity?, message: String, duration: Long, onClick: ((Snackbar) -> Unit)?) {
        val snackbar = make(activity, message, duration) ?: return
        onClick?.let { click -> snackbar.view.setOnClickListener { click(snackbar) } }
        snackbar.show()
    }

    /** Shows an error [message] with a retry action that runs [onRetry] with the snackbar. */
    fun showError(activity: Activity?, message: String, duration: Long, onRetry: ((Snackbar) -> Unit)?) {
        val snackbar = make(activity, message, duration) ?: return
        onRetry?.let { retry -> snackbar.setAction(R.string.error_action_retry) { retry(snackbar) } }
        snackbar.show()
    }

    private fun make(activity: Activity?, message: String, duration: Long): Snackbar? {
        val root = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return null
        val length = if (duration <= 0L) Snackbar.LENGTH_INDEFINITE else duration.toInt()
        // The whole message, over the bar's own limit of two lines (a title with a hint under it)
        return Snackbar.make(root, message, length).apply {
            view.findViewById<TextView>(R.id.snackbar_text).maxLines = Int.MAX_VALUE
        }
    }
}
