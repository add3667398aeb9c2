/*
 * Shows a confirmation dialog asking whether to leave the payment, using a generic dialog layout
 * whose title and two buttons are revealed and filled with quit texts. The cancel button only
 * dismisses. The OK button notifies every QuitPaymentListener among the host activity, target
 * fragment and parent fragment, then dismisses. Hosts get the choice by implementing the nested
 * interface, not through a callback passed in.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.appcompat.widget.DialogTitle
import com.redmadrobot.plazius.ui.dialog.BaseDialogFragment
import app.ids.ViewIds
import ru.evnovel.client.R
import extensions.show

class QuitPaymentDialog : BaseDialogFragment() {

    companion object {

        fun create(): QuitPaymentDialog {
            return QuitPaymentDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout is inflated with a null parent, so its root layout parameters are not
        // resolved against a container.
        return inflater.inflate(R.layout.dialog_layout, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<DialogTitle>(ViewIds.dialog_error_title).show()
        requireView().findViewById<DialogTitle>(ViewIds.dialog_error_title).text = getString(R.string.check_dialog_quit_title)
        requireView().findViewById<TextView>(ViewIds.dialog_error_text).text = getString(R.string.check_dialog_quit_text)
        requireView().findViewById<Button>(ViewIds.dialog_button_negative).show()
        requireView().findViewById<Button>(ViewIds.dialog_button_negative)
            .setText(getString(R.string.check_dialog_quit_button_cancel))
        requireView().findViewById<Button>(ViewIds.dialog_button_negative).setOnClickListener { dismiss() }
        requireView().findViewById<Button>(ViewIds.dialog_button_positive).show()
        requireView().findViewById<Button>(ViewIds.dialog_button_positive)
            .setText(getString(R.string.check_dialog_quit_button_ok))
        requireView().findViewById<Button>(ViewIds.dialog_button_positive).setOnClickListener {
            // Each of the three hosts is checked independently, so every host that implements the
            // listener is notified; if none does, the tap only dismisses the dialog.
            listOfNotNull(
                activity,
                targetFragment,
                parentFragment,
            ).filterIsInstance<QuitPaymentListener>().forEach {
                it.onExitOrderClicked()
            }
            dismiss()
        }
    }

    /**
     * Implemented by the host activity or fragment to learn that the user confirmed leaving the
     * order.
     */
    interface QuitPaymentListener {

        @MainThread
        fun onExitOrderClicked()
    }
}
