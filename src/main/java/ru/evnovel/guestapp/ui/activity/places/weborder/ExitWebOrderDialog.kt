/*
 * Shows a logout confirmation dialog for the web order screen with a cancel and a confirm button.
 * Confirming notifies each host that implements the listener, then dismisses; cancel only
 * dismisses.
 */
package ru.evnovel.guestapp.ui.activity.places.weborder

import com.redmadrobot.plazius.ui.dialog.BaseDialog
import ui.dialog.DialogButton
import ru.evnovel.client.R

class ExitWebOrderDialog : BaseDialog() {

    /**
     * Hosts implement this to react to confirmation; the dialog keeps no reference and finds hosts
     * only at click time.
     */
    interface ExitWebOrderDialogListener {
        fun onConfirmLogoutClicked()
    }

    companion object {
        val TAG = "ExitWebOrderDialog"

        fun newInstance() = ExitWebOrderDialog()
    }

    override val titleId = R.string.web_order_dialog_logout_title

    override val buttons: List<DialogButton> = listOf(
            DialogButton(
                    name = R.string.web_order_dialog_logout_button_cancel,
                    onClick = {
                        dismiss()
                    }
            ),
            DialogButton(
                    name = R.string.web_order_dialog_logout_button_ok,
                    onClick = {
                        // Notify every host (activity, target or parent fragment) that listens for the logout
                        listOfNotNull(activity, targetFragment, parentFragment)
                                .filter { it is ExitWebOrderDialogListener }
                                .map { it as ExitWebOrderDialogListener }
                                .forEach {
                                    // When no host implements the listener, nothing is called, but
                                    // the dialog still closes.
                                    it.onConfirmLogoutClicked()
                                }
                        dismiss()
                    }
            )
    )
}
