package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * An error with a single button. A tap on it reaches the [ErrorDialogListener] the dialog is shown
 * from: the parent fragment when it listens, else the host activity.
 */
class ErrorDialog : DialogFragment() {

    /** Told when the user taps the dialog's button. */
    interface ErrorDialogListener {
        fun onErrorClick()
    }

    companion object {

        const val TAG = "ErrorDialog"

        private const val KEY_TITLE = "ErrorDialog.title"
        private const val KEY_MESSAGE = "ErrorDialog.message"
        private const val KEY_BUTTON = "ErrorDialog.button"

        fun newInstance(title: String?, message: String, continueText: String): ErrorDialog =
            ErrorDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_MESSAGE, message)
                    putString(KEY_BUTTON, continueText)
                }
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(KEY_TITLE))
            .setMessage(args.getString(KEY_MESSAGE))
            .setPositiveButton(args.getString(KEY_BUTTON)) { _, _ -> listener()?.onErrorClick() }
            .create()
    }

    private fun listener(): ErrorDialogListener? =
        parentFragment as? ErrorDialogListener ?: activity as? ErrorDialogListener
}
