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

/**
 * Tells the guest that their part of the shared bill could not be made; the button tries again:
 * the host gets [Listener.onErrorMessage] with the message shown.
 */
class SubOrderErrorDialog : BaseDialog() {

    interface Listener {
        /** The guest asked to try again after the error [message]. */
        fun onErrorMessage(message: String?)
    }

    private val message: String?
        get() = arguments?.getString(PARAMS_MESSAGE)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(STYLE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<DialogTitle>(ViewIds.dialogTitle).text =
            arguments?.getString(PARAMS_TITLE) ?: getString(R.string.error_title)
        view.findViewById<TextView>(ViewIds.dialogErrorText).text = message.orEmpty()
        view.findViewById<Button>(ViewIds.primaryButton).apply {
            visible()
            text = getString(R.string.error_action_retry)
            setOnClickListener { onRetryClicked() }
        }
    }

    private fun onRetryClicked() {
        listOfNotNull(activity, targetFragment, parentFragment)
            .filterIsInstance<Listener>()
            .forEach { it.onErrorMessage(message) }
        dismiss()
    }

    companion object {
        private const val PARAMS_TITLE = "SubOrderErrorDialog.title"
        private const val PARAMS_MESSAGE = "SubOrderErrorDialog.message"

        fun newInstance(title: String?, message: String?): SubOrderErrorDialog = SubOrderErrorDialog().apply {
            // Only the button closes it: the screen waits for the retry.
            isCancelable = false
            arguments = Bundle().apply {
                putString(PARAMS_TITLE, title)
                putString(PARAMS_MESSAGE, message)
            }
        }
    }
}
