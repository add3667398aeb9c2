package com.redmadrobot.plazius.ui.activity

import android.view.View

/**
 * A screen on which its fragments can lay a view in a dialog over the content (for example the
 * payment method picker of the profile tab) and take it away again.
 */
interface BaseScreen {

    /** Shows [view] in a dialog over the screen. */
    fun showDialog(view: View)

    /** Dismisses the dialog that [showDialog] opened, if any. */
    fun dismissDialog()
}
