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
 * Tells the guest that their part of the shared bill could not be made: the error text under a title; the button tries
 * again: the host gets [Listener.onErrorMessage] with the sub-order's id, which the guest never reads.
 */
class SubOrderErrorDialog : BaseDialog() {

    interface Listener {
        /** The guest asked to try again with the sub-order [message] (its id, when known). */
        fun onErrorMessage(message: String?)
    }

    private val subOrderId: String?
        get() = arguments?.getString(PARAMS_SUB_ORDER_ID)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(STYLE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<DialogTitle>(ViewIds.dialogTitle).text = getString(R.string.error_title)
        view.findViewById<TextView>(ViewIds.dialogErrorText).text = arguments?.getString(PARAMS_TEXT).orEmpty()
        view.findViewById<Button>(ViewIds.primaryButton).apply {
            visible()
            text = getString(R.string.error_action_retry)
            setOnClickListener { onRetryClicked() }
        }
    }

    private fun onRetryClicked() {
        listOfNotNull(activity, targetFragment, parentFragment)
            .filterIsInstance<Listener>()
            .forEach { it.onErrorMessage(subOrderId) }
        dismiss()
    }

    companion object {
        private const val PARAMS_TEXT = "SubOrderErrorDialog.text"
        private const val PARAMS_SUB_ORDER_ID = "SubOrderErrorDialog.subOrderId"

        /** [text] is the error the guest reads; [subOrderId] only comes back on retry. */
        fun newInstance(text: String?, subOrderId: String?): SubOrderErrorDialog = SubOrderErrorDialog().apply {
            // Only the button closes it: the screen waits for the retry.
            isCancelable = false
            arguments = Bundle().apply {
                putString(PARAMS_TEXT, text)
                putString(PARAMS_SUB_ORDER_ID, subOrderId)
            }
        }
    }
}
