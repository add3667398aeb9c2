/*
 * Shows a two-button location-permission prompt and reports the user's choice to its host.
 * newInstance stores a DialogMode in the arguments. The mode picks the right button's label and is
 * passed back with the result. Each button records its choice in isConfirmed and then dismisses
 * the dialog. onDismiss then tells every host object that implements DialogListener whether access
 * was allowed or denied.
 */
package ru.evnovel.guestapp.ui.dialog.location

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
import com.redmadrobot.plazius.ui.dialog.BaseDialogFragment
import app.rx.requireArgs
import extensions.setup
import app.ids.ViewIds
import ru.evnovel.client.R

class LocationPermissionsDialog : BaseDialogFragment() {

    companion object {
        const val KEY_LOCATION_MODE = "LocationPermissionsDialog.location_mode"

        const val TAG = "LocationPermissionsDialog"

        /**
         * Use this factory rather than the constructor, since dialogMode is read back from the
         * arguments it fills.
         */
        fun newInstance(dialogMode: DialogMode): LocationPermissionsDialog {
            val instance = LocationPermissionsDialog()
            instance.arguments = Bundle().apply {
                putSerializable(KEY_LOCATION_MODE, dialogMode)
            }
            return instance
        }
    }

    enum class DialogMode {
        CONTINUE_PERMISSION,
        APP_SETTINGS
    }

    /**
     * Resolved on first access, in onViewCreated or onDismiss, from the Serializable that
     * newInstance stored under KEY_LOCATION_MODE.
     */
    private val dialogMode: DialogMode by lazy {
        requireArgs().getSerializable(KEY_LOCATION_MODE) as DialogMode
    }

    /**
     * Set only by the button listeners just before dismiss. It stays false when the dialog closes
     * any other way, so onDismiss then reports a denial.
     */
    private var isConfirmed: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Hides the platform title bar because the inflated layout has its own DialogTitle view.
        // The feature must be requested before the dialog's content is set.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Any of the host activity, target fragment or parent fragment may listen for the result
        val fragments: List<DialogListener> = listOf(activity, targetFragment, parentFragment)
                .filterIsInstance<DialogListener>()

        // Every matching listener gets the same outcome along with the mode, so a host can tell a
        // permission request from a redirect to app settings.
        fragments.forEach {
            if (isConfirmed) {
                it.onLocationPermissionAccessAllowed(dialogMode)
            } else {
                it.onLocationPermissionAccessDenied(dialogMode)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<DialogTitle>(ViewIds.dialogTitle).apply {
            setText(R.string.location_dialog_permission_mode_title)
            setup()
        }
        view.findViewById<TextView>(ViewIds.dialogText).apply {
            setText(R.string.location_dialog_permission_text)
        }
        view.findViewById<Button>(ViewIds.dialogButtonLeft).apply {
            setText(R.string.location_dialog_button_left)
            setOnClickListener {
                isConfirmed = false
                dismiss()
            }
            setup()
        }
        view.findViewById<Button>(ViewIds.dialogButtonRight).apply {
            // CONTINUE_PERMISSION gets the accept label, and APP_SETTINGS, the only other mode,
            // falls to the settings label.
            setText(
                when (dialogMode) {
                    DialogMode.CONTINUE_PERMISSION -> R.string.location_dialog_button_right_accept
                    else -> R.string.location_dialog_button_right_settings
                }
            )
            setOnClickListener {
                isConfirmed = true
                dismiss()
            }
            setup()
        }
    }

    interface DialogListener {
        fun onLocationPermissionAccessAllowed(mode: DialogMode)
        fun onLocationPermissionAccessDenied(mode: DialogMode)
    }

}
