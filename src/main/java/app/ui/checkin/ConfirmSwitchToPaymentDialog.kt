/*
 * Asks the user to confirm with a titled message and two buttons. Cancel only dismisses. OK first
 * notifies every ConfirmVisitDialogListener among the activity, target fragment and parent
 * fragment, then dismisses.
 */
package app.ui.checkin

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ids.ViewIds
import com.redmadrobot.plazius.ui.dialog.BaseButtonsDialog
import ru.evnovel.client.R
import ui.dialog.DialogButton

class ConfirmVisitDialog : BaseButtonsDialog() {
    override fun getButtons(): List<DialogButton> = listOf(
        DialogButton(R.string.order_dialog_confirmation_button_cancel, ::dismiss),
        DialogButton(R.string.order_dialog_confirmation_button_ok) {
            // The listeners are called before dismiss, while the activity and fragment references
            // are still attached.
            listOfNotNull(activity, targetFragment, parentFragment)
                .filter { it is ConfirmVisitDialogListener }
                .map { it as ConfirmVisitDialogListener }
                .forEach(ConfirmVisitDialogListener::onConfirmPaymentClicked)
            dismiss()
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The base layout's title and message views are made visible and filled here with the
        // confirmation strings.
        requireView().findViewById<TextView>(ViewIds.buttons_dialog_message).run {
            visibility = View.VISIBLE
            text = getString(R.string.order_dialog_confirmation_message)
        }
        requireView().findViewById<TextView>(ViewIds.buttons_dialog_title).run {
            visibility = View.VISIBLE
            text = getString(R.string.order_dialog_confirmation_title)
        }
    }

    interface ConfirmVisitDialogListener {

        fun onConfirmPaymentClicked()

    }

    companion object Factory {

        fun newInstance(): ConfirmVisitDialog {
            val dialog = ConfirmVisitDialog()
            return dialog
        }

    }

}
