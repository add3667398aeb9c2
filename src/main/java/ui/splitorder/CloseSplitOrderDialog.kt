/*
 * Confirmation dialog shown before a split order is closed. It fills the shared dialog_layout with
 * a title and two buttons, and logs an open event from the CloseOrderCheckParams stored by
 * newInstance. On exit it notifies whichever of the host activity, target fragment or parent
 * fragment implements CloseSplitOrderDialogListener. Cancel only closes the dialog.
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
import app.component.AppComponentHolder
import app.ids.ViewIds
import extensions.gone
import extensions.visible
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.ui.dialog.BaseDialog
import splitparams.CloseOrderCheckParams
import javax.inject.Inject
import analytics.Analytics
import ru.evnovel.client.R

/**
 * Окно с подтверждением закрытия разделённого заказа
 */
class CloseSplitOrderDialog : BaseDialog() {
    /**
     * Hosts implement this to react to the exit button; the dialog finds them itself, so no
     * listener is passed in.
     */
    interface CloseSplitOrderDialogListener {
        /**
         * Клиент подтверждает закрытие разделённого заказа
         */
        fun onCloseSplitOrder()
    }

    @Inject
    lateinit var analytics: Analytics

    init {
        // Injecting in the constructor sets analytics before onViewCreated logs the open event.
        AppComponentHolder.instance.getSplitOrder().inject(this)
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
        // Needs the arguments written by newInstance: with no arguments, the cast to the non-null
        // params type throws.
        logOpenEvent()

        // The shared layout's error image and text are hidden, leaving only the title and the two
        // buttons.
        requireView().findViewById<ImageView>(ViewIds.dialogErrorImage).gone()
        requireView().findViewById<TextView>(ViewIds.dialogErrorText).gone()
        requireView().findViewById<DialogTitle>(ViewIds.dialogTitle).text =
            getString(R.string.close_split_order_title)

        requireView().findViewById<Button>(ViewIds.primaryButton).apply {
            visible()
            text = getString(R.string.close_split_order_button_cancel)
            // The primary button is the cancel action and notifies no listener.
            setOnClickListener(this@CloseSplitOrderDialog::onCancelClicked)
        }
        requireView().findViewById<Button>(ViewIds.secondaryButton).apply {
            visible()
            text = getString(R.string.close_split_order_button_exit)
            setOnClickListener(this@CloseSplitOrderDialog::onExitClicked)
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onExitClicked(view: View) {
        // Each non-null host that implements the listener is called, so an activity and a parent
        // fragment that both implement it each get onCloseSplitOrder; listeners run before
        // dismiss.
        listOfNotNull(activity, targetFragment, parentFragment)
            .filter { it is CloseSplitOrderDialogListener }
            .map { it as CloseSplitOrderDialogListener }
            .forEach { it.onCloseSplitOrder() }
        dismiss()
    }

    private fun logOpenEvent() {
        val params = arguments?.getSerializable(PARAMS) as CloseOrderCheckParams
        analytics.track(
            Events.splitOrderCloseSplitDialogOpenEvent(
                orderId = params.orderId,
                splitId = params.splitOrderId,
                source = params.source
            )
        )
    }

    companion object {
        private const val PARAMS = "CloseOrderCheckDialog.params"

        /**
         * Params go into the fragment arguments rather than a field, so they are restored when the
         * system recreates the dialog.
         */
        fun newInstance(params: CloseOrderCheckParams): CloseSplitOrderDialog {
            return CloseSplitOrderDialog()
                .apply {
                    arguments = Bundle().apply {
                        putSerializable(PARAMS, params)
                    }
                }
        }
    }
}
