/*
 * Shows a message built from a limit sum and offers cancel and OK buttons. newInstance puts the
 * sum into the fragment arguments, and onViewCreated formats it into the message view. OK calls
 * onConfirmPaymentLimitClicked on each host implementing ConfirmPaymentLimitListener, then
 * dismisses.
 */
package ui.dialog.payment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ids.ViewIds
import com.redmadrobot.plazius.ui.dialog.BaseDialog
import ru.evnovel.client.R
import ui.dialog.DialogButton

class PaymentLimitDialog: BaseDialog() {

    /**
     * Both lambdas capture this instance. Every matching host among activity, target fragment and
     * parent fragment is called before dismiss runs. With no listener present, OK only dismisses.
     */
    private val dialogButtons = listOf(
            DialogButton(R.string.check_dialog_payment_limit_button_cancel, { dismiss() }),
            DialogButton(R.string.check_dialog_payment_limit_button_ok, {
                // Notify every host (activity, target or parent fragment) that listens for the confirmation
                listOfNotNull(activity, targetFragment, parentFragment)
                        .filter { it is ConfirmPaymentLimitListener }
                        .map { it as ConfirmPaymentLimitListener }
                        .forEach { it.onConfirmPaymentLimitClicked() }

                dismiss()
            })
    )

    override val buttons: List<DialogButton> get() {
        return dialogButtons
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val message = requireView().findViewById<TextView>(ViewIds.message)

        message.visibility = View.VISIBLE
        // The limit sum is the format argument of the message resource. A dialog created without
        // newInstance has no value stored under PAYMENT_LIMIT_SUM.
        message.text = getString(
                R.string.check_dialog_payment_limit_message,
                extractNonNull(PAYMENT_LIMIT_SUM)
        )
    }

    companion object {
        private const val PAYMENT_LIMIT_SUM = "PAYMENT_LIMIT_SUM"

        /**
         * Arguments set here survive fragment recreation, unlike constructor parameters.
         */
        fun newInstance(limitSum: String): PaymentLimitDialog {
            val dialog = PaymentLimitDialog()
            val args = Bundle(2)
            args.putString(PAYMENT_LIMIT_SUM, limitSum)
            dialog.arguments = args
            return dialog
        }
    }

    interface ConfirmPaymentLimitListener {
        fun onConfirmPaymentLimitClicked()
    }
}
