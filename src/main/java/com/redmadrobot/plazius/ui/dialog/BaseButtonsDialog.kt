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
 * Base of the dialogs made of a title, a text and a row of buttons, on the shared dialog layout:
 * the title ([getTitleId]) goes to `buttons_dialog_title`, the text ([getDescriptionId]) to
 * `buttons_dialog_message`, and each of [getButtons] becomes a button. Other views of the layout
 * stay hidden unless the dialog shows them in onViewCreated.
 */
abstract class BaseButtonsDialog : MvpAppCompatDialogFragment() {

    /** The title string; null for none. */
    open fun getTitleId(): Int? = null

    /** The text string; null for none. */
    open fun getDescriptionId(): Int? = null

    /** The buttons, left to right. */
    open fun getButtons(): List<DialogButton> = emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DialogLayout.fill(
            root = view,
            titleViewId = R.id.buttons_dialog_title,
            title = getTitleId()?.let { getString(it) },
            textViewId = R.id.buttons_dialog_message,
            text = getDescriptionId()?.let { getString(it) },
            buttons = getButtons()
        )
    }

    /**
     * The argument under [key].
     *
     * @throws IllegalStateException when the dialog has no such argument
     */
    protected fun extractNonNull(key: String): Any =
        requireArguments().get(key) ?: throw IllegalStateException("Dialog argument $key is missing")
}
