/*
 * Shows a dialog about location permission in one of two modes and reports which button closed it.
 * newInstance stores the mode and request code in the arguments, and the lazy properties read them
 * back on first use. Each button sets the confirmed flag and then dismisses. onDismiss reads that
 * flag and notifies each host that implements LocationDialogListener. Any other dismissal, such as
 * back press, leaves the flag false and so reports as a left button result.
 */
package location.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.DialogTitle
import app.ids.ViewIds
import app.rx.FragmentUtils
import utils.makeVisible
import com.redmadrobot.plazius.ui.dialog.BaseDialogFragment
import ru.evnovel.client.R

class LocationDialog : BaseDialogFragment() {

    // true when the dialog was closed with the right button
    private var confirmed: Boolean = false

    /**
     * Read lazily from the arguments written by newInstance; Bundle.getInt gives 0 if the key is
     * absent.
     */
    private val requestCode: Int by lazy {
        FragmentUtils.requireArgs(this).getInt(_KEY_REQUEST_CODE)
    }

    private val mode: Mode by lazy {
        // The cast throws if the arguments hold no mode, so the dialog must be built through
        // newInstance.
        FragmentUtils.requireArgs(this).getSerializable(_KEY_MODE) as Mode
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The platform title bar is removed because the inflated layout shows its own title view.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_layout, container,  false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // listOfNotNull drops absent hosts, and every remaining host that implements the listener
        // is called, so an activity and a parent fragment can both receive the same result.
        listOfNotNull(activity, targetFragment, parentFragment)
                .filterIsInstance<LocationDialogListener>()
                .forEach {
                    // Example: a right click sets confirmed to true, so a SETTINGS dialog with
                    // request code 5 calls onRightButtonResult(SETTINGS, 5).
                    if (confirmed) {
                        it.onRightButtonResult(mode, requestCode)
                    } else {
                        it.onLeftButtonResult(mode, requestCode)
                    }
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<DialogTitle>(ViewIds.dialog_error_title).makeVisible()
        requireView().findViewById<DialogTitle>(ViewIds.dialog_error_title).setText(R.string.location_dialog_permission_mode_title)
        requireView().findViewById<TextView>(ViewIds.dialog_error_text).setText(R.string.location_dialog_permission_text)

        requireView().findViewById<Button>(ViewIds.dialog_layout_button_left).makeVisible()
        requireView().findViewById<Button>(ViewIds.dialog_layout_button_left).setText(R.string.location_dialog_button_left)
        requireView().findViewById<Button>(ViewIds.dialog_layout_button_left).setOnClickListener { onLeftButtonClick(it) }

        // Only the right button's label depends on the mode; the title, text and left button are
        // the same in both modes.
        val rightStringResId = when (mode) {
            Mode.CONTINUE -> R.string.location_dialog_button_right_accept
            Mode.SETTINGS -> R.string.location_dialog_button_right_settings
        }
        requireView().findViewById<Button>(ViewIds.dialog_layout_button_right).makeVisible()
        requireView().findViewById<Button>(ViewIds.dialog_layout_button_right).setText(rightStringResId)
        requireView().findViewById<Button>(ViewIds.dialog_layout_button_right).setOnClickListener { onRightButtonClick(it) }
    }

    private fun onLeftButtonClick(view: View) {
        // The flag must be set before dismiss, because onDismiss reads it.
        confirmed = false
        dismiss()
    }

    private fun onRightButtonClick(view: View) {
        confirmed = true
        dismiss()
    }

    interface LocationDialogListener {
        fun onLeftButtonResult(mode: LocationDialog.Mode, requestCode: Int)
        fun onRightButtonResult(mode: LocationDialog.Mode, requestCode: Int)
    }

    enum class Mode {
        CONTINUE,
        SETTINGS
    }

    companion object {
        private const val _KEY_REQUEST_CODE = "_key_request_code"
        private const val _KEY_MODE = "_key_location_mode"

        /**
         * Use this factory instead of the constructor, since mode and requestCode exist only in
         * the arguments bundle it writes.
         */
        fun newInstance(dialogMode: Mode, requestCode: Int): LocationDialog {
            val fragment = LocationDialog()

            val bundle = Bundle()
            bundle.putSerializable(_KEY_MODE, dialogMode)
            bundle.putInt(_KEY_REQUEST_CODE, requestCode)

            fragment.arguments = bundle

            return fragment
        }
    }
}
