/*
 * Asks the user to confirm replacing one payment card with another. newInstance puts both cards'
 * data into the fragment arguments as Serializable values. The description is read from those
 * arguments each time it is accessed, so the dialog must be created through newInstance. The OK
 * button notifies every host that implements CardChangeConfirmedListener and then closes the
 * dialog; cancel only closes it.
 */
package app.ui.payment

import android.os.Bundle
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import com.redmadrobot.plazius.ui.dialog.BaseDialog
import ui.dialog.DialogButton
import app.rx.requireArgs
import ru.evnovel.client.R

class CardChangeDialog : BaseDialog() {

    override val titleId: Int? = R.string.payment_dialog_card_change_title

    /**
     * The old card entry is looked up and cast on each access, so the cast throws if the arguments
     * lack KEY_OLD_CARD or hold another type under it.
     */
    override val description: String?
        get() {
            val oldCardPaymentTypeData = requireArgs().get(KEY_OLD_CARD) as PaymentTypeData
            val format = getString(R.string.payment_dialog_card_change_message)
            return String.format(format, oldCardPaymentTypeData.description)
        }

    override val buttons: List<DialogButton> = listOf(
        DialogButton(R.string.payment_dialog_card_change_ok) {
            // Notify every host (activity, target or parent fragment) that listens for the confirmation
            listOfNotNull(activity, targetFragment, parentFragment)
                .filterIsInstance<CardChangeConfirmedListener>()
                .map { it as CardChangeConfirmedListener }
                .forEach { it.onCardChangeConfirmed() }
            dismiss()
        },
        DialogButton(R.string.payment_dialog_card_change_cancel) {
            dismiss()
        }
    )

    /**
     * The activity, target fragment and parent fragment are each checked, and every one that
     * implements this hears the OK press, so two hosts can both be called.
     */
    interface CardChangeConfirmedListener {
        fun onCardChangeConfirmed()
    }

    companion object {
        private const val KEY_OLD_CARD = "CardChangeDialog.OLD_CARD"
        private const val KEY_NEW_CARD = "CardChangeDialog.NEW_CARD"

        fun newInstance(
            oldCardPaymentTypeData: PaymentTypeData,
            newCardPaymentTypeData: PaymentTypeData
        ): CardChangeDialog {
            val dialog = CardChangeDialog()
            val bundle = Bundle()
            bundle.putSerializable(KEY_OLD_CARD, oldCardPaymentTypeData)
            bundle.putSerializable(KEY_NEW_CARD, newCardPaymentTypeData)
            dialog.arguments = bundle
            return dialog
        }
    }
}
