package com.redmadrobot.plazius.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.arellomobile.mvp.MvpAppCompatDialogFragment

/**
 * Base of the app's dialog fragments that build their own view (Moxy). The window has no frame
 * of its own: the view the dialog inflates is all that shows.
 */
abstract class BaseDialogFragment : MvpAppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }
}
