/*
 * Shows a fixed notice that the shared bill is closed and tells its hosts when the guest
 * acknowledges it. onCreateDialog drops the window title. onViewCreated then fills the shared
 * dialog layout from string resources. The single button notifies every host that implements the
 * listener and then dismisses the dialog.
 */
package dialogs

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
import com.redmadrobot.plazius.ui.dialog.BaseDialog
import extensions.gone
import extensions.visible
import ru.evnovel.client.R

/** Tells the guest that the shared bill was closed (the split is over). */
class SplitOrderClosedDialog : BaseDialog() {

    /**
     * Implemented by whichever host should react: the activity, the target fragment or the parent
     * fragment. onOkClicked checks all three.
     */
    interface SplitOrderClosedDialogListener {
        /** The guest has read that the split is closed. */
        fun onSplitOrderClosedAcknowledged()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This must come before the dialog's content is set. The layout brings its own
        // DialogTitle, so the window's title bar is removed.
        dialog.window?.requestFeature(STYLE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title and message are fixed strings, so this dialog needs no arguments. The layout's
        // error image is hidden.
        view.findViewById<ImageView>(ViewIds.dialogErrorImage).gone()
        view.findViewById<DialogTitle>(ViewIds.dialogTitle).text = getString(R.string.split_order_closed_title)
        view.findViewById<TextView>(ViewIds.dialogErrorText).text = getString(R.string.split_order_closed_message)
        view.findViewById<Button>(ViewIds.primaryButton).apply {
            visible()
            text = getString(R.string.split_order_dialog_close)
            setOnClickListener { onOkClicked() }
        }
    }

    private fun onOkClicked() {
        // Null hosts are dropped, and every remaining host that implements the listener is called.
        // If both the activity and the parent fragment implement it, each hears it once. If none
        // does, the dialog simply closes.
        listOfNotNull(activity, targetFragment, parentFragment)
            .filterIsInstance<SplitOrderClosedDialogListener>()
            .forEach { it.onSplitOrderClosedAcknowledged() }
        dismiss()
    }

    companion object {
        fun newInstance(): SplitOrderClosedDialog = SplitOrderClosedDialog().apply {
            // Only the button closes it, so the host always hears of the acknowledgement.
            isCancelable = false
        }
    }
}
