/*
 * Asks the user to rate the app in the store. It is built on a base buttons dialog that takes its
 * title, description and button list from the overrides below. The yes button tracks an event,
 * opens the store page and dismisses; the later button tracks a cancel event and dismisses.
 * Closing through dismiss or through cancel notifies every RatePlayStoreListener among the
 * activity, target fragment and parent fragment.
 */
package dialogs

import android.content.DialogInterface
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import ui.dialog.DialogButton
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.ui.dialog.BaseButtonsDialog
import app.component.AppComponentHolder
import javax.inject.Inject
import ru.evnovel.client.R
import analytics.Analytics
import utils.fragmentContext
import utils.openStorePage

class RatePlayStoreDialog : BaseButtonsDialog() {

    companion object {

        fun create(): RatePlayStoreDialog {
            return RatePlayStoreDialog()
        }
    }

    @Inject
    lateinit var analytics: Analytics

    @StringRes
    private val titleId = R.string.rate_dialog_title

    @StringRes
    private val descriptionId = R.string.rate_dialog_description

    private val buttons: List<DialogButton> = listOf(
        DialogButton(
            R.string.rate_dialog_button_yes,
            {
                analytics.track(Events.RATE_APP)
                openStorePage(fragmentContext(this))
                dismiss()
            },
        ),
        DialogButton(
            R.string.rate_dialog_button_later,
            {
                analytics.track(Events.RATE_APP_CANCEL)
                dismiss()
            },
        ),
    )

    /**
     * Runs after the fields above are initialized; the button lambdas read analytics only when
     * clicked, and by then this injection has set it.
     */
    init {
        AppComponentHolder.instance.getDevice().inject(this)
    }

    override fun getTitleId(): Int {
        return titleId
    }

    override fun getDescriptionId(): Int {
        return descriptionId
    }

    override fun getButtons(): List<DialogButton> {
        return buttons
    }

    /**
     * A back press or outside touch goes through onCancel and does not call dismiss(), so
     * listeners are notified here as well.
     */
    override fun onCancel(dialog: DialogInterface) {
        listOfNotNull(
            activity,
            targetFragment,
            parentFragment,
        ).filterIsInstance<RatePlayStoreListener>().forEach {
            it.onRatePlayStoreDialogClosed()
        }
        super.onCancel(dialog)
    }

    /**
     * Both buttons end by calling this override, so a button press notifies listeners once before
     * the fragment is removed.
     */
    override fun dismiss() {
        listOfNotNull(
            activity,
            targetFragment,
            parentFragment,
        ).filterIsInstance<RatePlayStoreListener>().forEach {
            it.onRatePlayStoreDialogClosed()
        }
        super.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface RatePlayStoreListener {

        @MainThread
        fun onRatePlayStoreDialogClosed()
    }
}
