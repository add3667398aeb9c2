package utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows the dialog in the activity's fragment manager unless one is already shown under the tag;
 * it is shown even after the state was saved.
 */
fun FragmentActivity.showDialogSafely(dialog: DialogFragment, tag: String) {
    if (!isDialogShown(tag)) showDialog(dialog, tag, true)
}
