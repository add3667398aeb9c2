package utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Shows the dialog in the fragment's child fragment manager, so the dialog finds the fragment as
 * its parent. With [allowStateLoss] it is shown even after the state was saved.
 */
fun Fragment.showDialog(dialog: DialogFragment, tag: String, allowStateLoss: Boolean = false) =
    childFragmentManager.showDialog(dialog, tag, allowStateLoss)

/**
 * Shows the dialog in the activity's fragment manager. With [allowStateLoss] it is shown even
 * after the state was saved.
 */
fun FragmentActivity.showDialog(dialog: DialogFragment, tag: String, allowStateLoss: Boolean = false) =
    supportFragmentManager.showDialog(dialog, tag, allowStateLoss)

/**
 * True while a dialog [showDialog] showed under the tag is in the fragment's child manager.
 */
fun Fragment.isDialogShown(tag: String): Boolean = childFragmentManager.findFragmentByTag(tag) != null

fun FragmentActivity.isDialogShown(tag: String): Boolean =
    supportFragmentManager.findFragmentByTag(tag) != null

/**
 * Same as [isDialogShown]: a fragment or dialog is held under the tag.
 */
fun Fragment.hasFragment(tag: String): Boolean = isDialogShown(tag)

fun FragmentActivity.hasFragment(tag: String): Boolean = isDialogShown(tag)

private fun FragmentManager.showDialog(dialog: DialogFragment, tag: String, allowStateLoss: Boolean) {
    if (allowStateLoss) {
        beginTransaction().add(dialog, tag).commitAllowingStateLoss()
    } else {
        dialog.show(this, tag)
    }
}
