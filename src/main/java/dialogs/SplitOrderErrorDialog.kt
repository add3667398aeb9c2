/*
 * Shows an error for the shared bill that the caller supplies, under a fixed error title, with one
 * button that only dismisses. newInstance puts the message into the arguments bundle, and
 * onViewCreated reads it back from there.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.DialogTitle
import app.ids.ViewIds
import com.redmadrobot.plazius.ui.dialog.BaseDialog
import extensions.visible
import ru.evnovel.client.R

/** Shows an error of the shared bill with its message; the button closes it. */
class SplitOrderErrorDialog : BaseDialog() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This must run before the content is set, so the layout's own DialogTitle replaces the
        // window title.
        dialog.window?.requestFeature(STYLE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<DialogTitle>(ViewIds.dialogTitle).text = getString(R.string.error_title)
        // Reads the message that newInstance stored under PARAMS_MESSAGE and casts it to String.
        view.findViewById<TextView>(ViewIds.dialogErrorText).text = extractNonNull(PARAMS_MESSAGE) as String
        view.findViewById<Button>(ViewIds.primaryButton).apply {
            visible()
            text = getString(R.string.split_order_dialog_close)
            setOnClickListener { dismiss() }
        }
    }

    companion object {
        private const val PARAMS_MESSAGE = "SplitOrderErrorDialog.message"

        /**
         * The message goes into the arguments rather than a field because the framework restores
         * arguments when it recreates the fragment.
         */
        fun newInstance(message: String): SplitOrderErrorDialog = SplitOrderErrorDialog().apply {
            arguments = Bundle().apply { putString(PARAMS_MESSAGE, message) }
        }
    }
}
