package com.redmadrobot.plazius.ui.activity

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar

/**
 * Messages the old screens show: a snackbar over a given view, and an error alert.
 */
object ActivityMessages {

    /** Shows [message] in a snackbar over the view [containerId] of [activity] (the content when absent). */
    fun showMessage(activity: Activity, message: String, @IdRes containerId: Int) {
        val container = activity.findViewById<View>(containerId)
            ?: activity.findViewById(android.R.id.content)
            ?: return
        Snackbar.make(container, message, Snackbar.LENGTH_LONG).show()
    }

    /** Alerts of the old screens. */
    object ActivityDialogsCompanion {

        /** Shows the error [message] on [activity] in an alert with a single OK button. */
        fun showErrorDialog(activity: Activity, message: String) {
            AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}
