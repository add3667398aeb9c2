package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.evnovel.client.R

/**
 * An error with a retry button. A tap on retry reaches the [RetryListener] the dialog is shown
 * from: the parent fragment when it listens, else the host activity.
 */
class ErrorWithRetryDialog : DialogFragment() {

    /** Told when the user asks to retry. */
    interface RetryListener {
        fun onRetryClicked()
    }

    companion object {

        private const val KEY_TITLE = "ErrorWithRetryDialog.title"
        private const val KEY_MESSAGE = "ErrorWithRetryDialog.message"

        fun newInstance(title: String, message: String): ErrorWithRetryDialog =
            ErrorWithRetryDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_MESSAGE, message)
                }
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(KEY_TITLE))
            .setMessage(args.getString(KEY_MESSAGE))
            .setPositiveButton(R.string.error_action_retry) { _, _ -> listener()?.onRetryClicked() }
            .create()
    }

    private fun listener(): RetryListener? =
        parentFragment as? RetryListener ?: activity as? RetryListener
}
