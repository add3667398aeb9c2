package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.appcompat.widget.DialogTitle
import com.redmadrobot.plazius.ui.dialog.BaseDialogFragment
import app.ids.ViewIds
import ru.evnovel.client.R
import extensions.show

/**
 * An error message with a single button that closes it. Its texts are given by the caller; a
 * dialog made without them says that something went wrong. The button notifies every host that
 * implements [ErrorDialogListener].
 */
class ErrorDialog : BaseDialogFragment() {

    companion object {

        const val TAG = "ErrorDialog"

        private const val KEY_TITLE = "ErrorDialog.title"
        private const val KEY_TEXT = "ErrorDialog.text"
        private const val KEY_BUTTON_TEXT = "ErrorDialog.button_text"

        fun newInstance(title: String? = null, message: String? = null, continueText: String? = null): ErrorDialog =
            ErrorDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_TEXT, message)
                    putString(KEY_BUTTON_TEXT, continueText)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflating with a null root leaves sizing to the dialog window.
        return inflater.inflate(R.layout.dialog_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments

        view.findViewById<DialogTitle>(ViewIds.dialog_error_title).apply {
            show()
            text = args?.getString(KEY_TITLE) ?: getString(R.string.error_title)
        }
        view.findViewById<TextView>(ViewIds.dialog_error_text).text =
            args?.getString(KEY_TEXT) ?: getString(R.string.error_label)
        view.findViewById<Button>(ViewIds.dialog_button_positive).apply {
            show()
            text = args?.getString(KEY_BUTTON_TEXT) ?: getString(R.string.error_ok)
            setOnClickListener {
                listOfNotNull(activity, targetFragment, parentFragment)
                    .filterIsInstance<ErrorDialogListener>()
                    .forEach { it.onErrorClick() }
                dismiss()
            }
        }
    }

    /** Hosts implement this to learn that the error was acknowledged. */
    interface ErrorDialogListener {

        @MainThread
        fun onErrorClick()
    }
}
