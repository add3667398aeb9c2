/*
 * Shows a two-button location-settings prompt and reports the answer to its host. It works like
 * the permission dialog but takes no arguments and has one fixed set of texts. Each button records
 * its choice in isConfirmed and dismisses the dialog. onDismiss then calls
 * onLocationSettingsAccessAllowed or onLocationSettingsAccessDenied on every host object that
 * implements DialogListener.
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
import extensions.setup
import app.ids.ViewIds
import ru.evnovel.client.R

class LocationSettingsDialog : BaseDialogFragment() {

    companion object {
        const val TAG = "LocationSettingsDialog"

        /**
         * Needs no arguments, since every text in this dialog is fixed.
         */
        fun newInstance(): LocationSettingsDialog {
            return LocationSettingsDialog()
        }
    }

    /**
     * Set only by the button listeners right before dismiss. A close by any other route leaves it
     * false and produces a denial.
     */
    private var isConfirmed: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Drops the platform title bar because the layout has its own DialogTitle, and must run
        // before the dialog's content is set.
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

        // The callbacks take no parameters, so "allowed" only means the right button was pressed.
        fragments.forEach {
            if (isConfirmed) {
                it.onLocationSettingsAccessAllowed()
            } else {
                it.onLocationSettingsAccessDenied()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<DialogTitle>(ViewIds.dialogTitle).apply {
            setText(R.string.location_dialog_settings_mode_title)
            setup()
        }
        view.findViewById<TextView>(ViewIds.dialogText).apply {
            setText(R.string.location_dialog_settings_text)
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
            // Uses the same settings label as the APP_SETTINGS mode of the permission dialog.
            setText(R.string.location_dialog_button_right_settings)
            setOnClickListener {
                isConfirmed = true
                dismiss()
            }
            setup()
        }
    }

    interface DialogListener {
        fun onLocationSettingsAccessAllowed()
        fun onLocationSettingsAccessDenied()
    }

}
