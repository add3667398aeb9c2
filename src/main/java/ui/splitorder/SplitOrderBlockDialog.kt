/*
 * Dialog that tells the client a split order is blocked, showing a title, the message passed to
 * newInstance and one close button. Back press and outside taps do not close it. The button
 * notifies each host activity, target fragment or parent fragment that implements
 * SplitOrderBlockDialogListener, then dismisses.
 */
package ui.splitorder

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.DialogTitle
import app.ids.ViewIds
import extensions.gone
import extensions.visible
import com.redmadrobot.plazius.ui.dialog.BaseDialog
import ru.evnovel.client.R

/** Окно с сообщением о блокировке разделённого заказа */
class SplitOrderBlockDialog : BaseDialog() {
    interface SplitOrderBlockDialogListener {
        /** Клиент подтверждает, что он прочитал сообщение */
        fun onBlockAcknowledged()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Окно без стандартного заголовка
        dialog.window?.requestFeature(STYLE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Unlike CloseSplitOrderDialog, only the image is hidden; the error text view is reused
        // for the block message.
        requireView().findViewById<ImageView>(ViewIds.dialogErrorImage).gone()
        requireView().findViewById<DialogTitle>(ViewIds.dialogTitle).text =
            getString(R.string.split_order_block_title)

        // The message comes from the arguments under PARAMS_MESSAGE, which are written by
        // newInstance.
        requireView().findViewById<TextView>(ViewIds.dialogErrorText)
            .text = extractNonNull(PARAMS_MESSAGE) as String

        requireView().findViewById<Button>(ViewIds.primaryButton).apply {
            visible()
            text = getString(R.string.split_order_dialog_close)
            setOnClickListener(this@SplitOrderBlockDialog::onOkClicked)
        }
    }

    private fun onOkClicked(view: View) {
        // Listeners are called before dismiss, and every matching host is called, not just the
        // first.
        listOfNotNull(activity, targetFragment, parentFragment)
            .filter { it is SplitOrderBlockDialogListener }
            .map { it as SplitOrderBlockDialogListener }
            .forEach { it.onBlockAcknowledged() }
        dismiss()
    }

    companion object {
        private const val PARAMS_MESSAGE = "SplitOrderBlockDialog.BLOCK_DIALOG_MESSAGE"
        fun newInstance(message: String): SplitOrderBlockDialog {
            return SplitOrderBlockDialog()
                .apply {
                    // With cancelling turned off, the user can close the dialog only through the
                    // button, which calls onBlockAcknowledged.
                    isCancelable = false
                    this.arguments = Bundle().apply {
                        putString(PARAMS_MESSAGE, message)
                    }
                }
        }
    }
}
