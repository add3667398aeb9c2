/*
 * Shows an error with a title, a body and one accept button, all taken from strings that
 * newInstance stores in the arguments. The dialog window has no system title, so only the layout's
 * DialogTitle shows. Pressing accept notifies every OnErrorAcceptListener among the activity,
 * target fragment and parent fragment, then closes the dialog.
 */
package app.ui.checkin

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.DialogTitle
import app.ids.ViewIds
import com.redmadrobot.plazius.ui.dialog.BaseDialog
import app.rx.requireArgs
import ru.evnovel.client.R

class OrderTableErrorDialog : BaseDialog() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Requests no window title before the dialog is returned; requestFeature has to run before
        // content is added to the window.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each cast throws if its key is missing from the arguments, so the dialog has to be
        // created through newInstance.
        requireView().findViewById<DialogTitle>(ViewIds.dialog_error_title).text =
            requireArgs()[KEY_TITLE] as CharSequence
        requireView().findViewById<TextView>(ViewIds.dialog_error_text).text =
            requireArgs()[KEY_TEXT] as CharSequence

        // Only the first button is made visible and wired; this dialog sets nothing on the second
        // button.
        requireView().findViewById<Button>(ViewIds.dialog_first_button).apply {
            text = requireArgs()[KEY_CONFIRM_TEXT] as CharSequence
            visibility = View.VISIBLE
            setOnClickListener(::onAcceptClicked)
        }
    }

    interface OnErrorAcceptListener {

        fun onCheckInTableErrorClicked()

    }

    private fun onAcceptClicked(view: View) {
        // Null hosts are skipped, and each host that implements OnErrorAcceptListener gets the
        // callback once, before the dialog is dismissed.
        listOfNotNull(activity, targetFragment, parentFragment)
            .filter { it is OnErrorAcceptListener }
            .map { it as OnErrorAcceptListener }
            .forEach(OnErrorAcceptListener::onCheckInTableErrorClicked)
        dismiss()
    }

    companion object Factory {

        private const val KEY_TITLE = "OrderTableErrorDialog.title"
        private const val KEY_TEXT = "OrderTableErrorDialog.text"
        private const val KEY_CONFIRM_TEXT = "OrderTableErrorDialog.confirm_text"

        /**
         * Stores all three strings under the private keys that onViewCreated reads back.
         */
        fun newInstance(title: String, text: String, confirmText: String) =
            OrderTableErrorDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_TEXT, text)
                    putString(KEY_CONFIRM_TEXT, confirmText)
                }
            }

    }

}
