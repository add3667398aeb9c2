/*
 * Asks whether to leave the order, reusing the shared dialog_layout. The body text is hidden, and
 * the title and both buttons are shown with the quit strings. Each button notifies every
 * QuitOrderDialogListener among the activity, target fragment and parent fragment through its own
 * callback, then dismisses. Dismissing by other means calls neither callback.
 */
package app.ui.checkin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.DialogTitle
import app.ids.ViewIds
import com.redmadrobot.plazius.ui.dialog.BaseDialog
import app.rx.hide
import extensions.show
import ru.evnovel.client.R

class QuitOrderDialog : BaseDialog() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_layout, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The shared layout has a body text view, which this dialog does not use.
        requireView().findViewById<TextView>(ViewIds.dialog_error_text).hide()

        requireView().findViewById<DialogTitle>(ViewIds.dialog_error_title).apply {
            show()
            text = getString( R.string.order_dialog_quit_title)
        }

        // The first button is the cancel choice and calls onCancelExitClicked, so listeners can
        // tell it apart from the exit choice.
        requireView().findViewById<Button>(ViewIds.dialog_first_button).apply {
            show()
            text = getString(R.string.order_dialog_quit_button_cancel)
            setOnClickListener(::onCancelExitClicked)
        }

        requireView().findViewById<Button>(ViewIds.dialog_second_button).apply {
            show()
            text = getString(R.string.order_dialog_quit_button_ok)
            setOnClickListener(::onExitClicked)
        }
    }

    private fun onCancelExitClicked(view: View) {
        // Both handlers call listeners before dismiss; a host that implements the listener in more
        // than one role, such as activity and parent fragment, is reached once for each role.
        listOfNotNull(activity, targetFragment, parentFragment)
            .filter { it is QuitOrderDialogListener }
            .map { it as QuitOrderDialogListener }
            .forEach{ it.onCancelExitOrderClicked() }
        dismiss()
    }

    private fun onExitClicked(view: View) {
        listOfNotNull(activity, targetFragment, parentFragment)
            .filter { it is QuitOrderDialogListener }
            .map { it as QuitOrderDialogListener }
            .forEach{ it.onExitOrderClicked() }
        dismiss()
    }

    /**
     * A host implements this to react to the two button choices.
     */
    interface QuitOrderDialogListener {
        fun onExitOrderClicked()
        fun onCancelExitOrderClicked()
    }

    companion object Factory {
        fun newInstance() = QuitOrderDialog()
    }

}
