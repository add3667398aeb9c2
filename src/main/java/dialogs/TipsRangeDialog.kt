/*
 * Tells the user the allowed tip range by showing the minimum and maximum from TipsLimits, each
 * formatted in its currency. Callers build the dialog with newInstance, which stores the limits as
 * a serializable argument so they survive fragment recreation. onViewCreated reads the limits back
 * from that argument. The single OK button dismisses, and onDismiss then notifies every
 * TipsRangeClosedListener among the activity, target fragment and parent fragment.
 */
package dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.MainThread
import ui.dialog.DialogButton
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.evnovel.model.app.TipsLimits
import com.redmadrobot.plazius.ui.dialog.BaseButtonsDialog
import app.component.AppComponentHolder
import app.ids.ViewIds
import javax.inject.Inject
import resources.ResourceManager
import ru.evnovel.client.R
import utils.formatPrice
import utils.fragmentContext

class TipsRangeDialog : BaseButtonsDialog() {

    init {
        // Injection runs at construction, so resourceManager is set before onViewCreated formats
        // the prices.
        AppComponentHolder.instance.getOrder().inject(this)
    }

    private val buttons: List<DialogButton> = listOf(
        DialogButton(
            R.string.check_tips_range_dialog_button_ok,
            { dismiss() },
        ),
    )

    @Inject
    lateinit var resourceManager: ResourceManager

    companion object {

        fun newInstance(tipsLimits: TipsLimits): TipsRangeDialog {

            val fragment = TipsRangeDialog()
            val bundle = Bundle()

            bundle.putSerializable(KEY_TIPS_LIMITS_INFO, tipsLimits)

            fragment.arguments = bundle
            return fragment
        }

        private const val KEY_TIPS_LIMITS_INFO = "TipsRangeDialog.tips_limits_info"
    }

    override fun getButtons(): List<DialogButton> {
        return buttons
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Listeners are called from onDismiss after super, so they fire for the OK button and also
     * when the dialog is cancelled.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listOfNotNull(
            activity,
            targetFragment,
            parentFragment,
        ).filterIsInstance<TipsRangeClosedListener>().forEach {
            it.onCloseTipsRangeDialogClicked()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This reads the argument written under the same key by newInstance; a dialog created by
        // the constructor alone has no such argument.
        val tipsLimits = extractNonNull(KEY_TIPS_LIMITS_INFO) as TipsLimits
        val currency: CurrencyInfo = tipsLimits.currency

        requireView().findViewById<TextView>(ViewIds.dialog_message).visibility = View.VISIBLE
        // The string resource receives the formatted minimum and then the maximum as its two
        // format arguments, in that order.
        requireView().findViewById<TextView>(ViewIds.dialog_message).text = fragmentContext(this).getString(
            R.string.check_tips_range_dialog_text,
            formatPrice(
                tipsLimits.minLimit,
                currency,
                resourceManager,
            ),
            formatPrice(
                tipsLimits.maxLimit,
                currency,
                resourceManager,
            ),
        )
    }

    interface TipsRangeClosedListener {

        @MainThread
        fun onCloseTipsRangeDialogClicked()
    }
}
