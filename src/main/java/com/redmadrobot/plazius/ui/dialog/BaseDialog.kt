package com.redmadrobot.plazius.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.arellomobile.mvp.MvpAppCompatDialogFragment
import ru.evnovel.client.R
import ui.dialog.DialogButton

/**
 * Base of the app's dialogs (Moxy). A dialog that keeps the default [onCreateView] gets the shared
 * dialog layout with its [titleId] as the title, [description] as the text and a button for each of
 * its [buttons]; views it wants besides (e.g. `message`) it shows itself in onViewCreated. A dialog
 * that inflates its own view sets it up itself.
 */
abstract class BaseDialog : MvpAppCompatDialogFragment() {

    /** The title string; null for none. */
    open val titleId: Int? = null

    /** The text under the title; null for none. */
    open val description: String? = null

    /** The buttons, left to right. */
    open val buttons: List<DialogButton> = emptyList()

    /** True while the view is the shared layout this class inflated. */
    private var defaultLayout = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        defaultLayout = true
        return inflater.inflate(R.layout.dialog_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (defaultLayout) {
            DialogLayout.fill(
                root = view,
                titleViewId = R.id.dialogTitle,
                title = titleId?.let { getString(it) },
                textViewId = R.id.messageText,
                text = description,
                buttons = buttons
            )
        }
    }

    /**
     * The argument under [key].
     *
     * @throws IllegalStateException when the dialog has no such argument
     */
    protected fun extractNonNull(key: String): Any =
        requireArguments().get(key) ?: throw IllegalStateException("Dialog argument $key is missing")
}
