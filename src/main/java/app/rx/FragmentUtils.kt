package app.rx

import android.content.Context
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import animation.FragmentAnimation

/**
 * Fragment helpers for the screens: the host activity, context and arguments of a fragment, and
 * adding, showing and finding fragments and dialogs.
 */
object FragmentUtils {

    /** The activity [fragment] is attached to; throws when it is not attached. */
    fun activity(fragment: Fragment): FragmentActivity = fragment.requireActivity()

    /** Same as [activity]. */
    fun activityOf(fragment: Fragment): FragmentActivity = fragment.requireActivity()

    /** Same as [activity]. */
    fun requireActivity(fragment: Fragment): FragmentActivity = fragment.requireActivity()

    /** The context of [fragment]; throws when it is not attached. */
    fun context(fragment: Fragment): Context = fragment.requireContext()

    /** Same as [context]. */
    fun contextOf(fragment: Fragment): Context = fragment.requireContext()

    /** Same as [context]. */
    fun requireContext(fragment: Fragment): Context = fragment.requireContext()

    /** The arguments [fragment] was created with; throws when it has none. */
    fun args(fragment: Fragment): Bundle = fragment.requireArguments()

    /** Same as [args]. */
    fun getArguments(fragment: Fragment): Bundle = fragment.requireArguments()

    /** Same as [args]. */
    fun requireArgs(fragment: Fragment): Bundle = fragment.requireArguments()

    /** Adds [fragment] under [tag] to the container [containerId] of [activity]. */
    fun addFragment(activity: FragmentActivity, @IdRes containerId: Int, fragment: Fragment, tag: String) {
        activity.supportFragmentManager.beginTransaction()
            .add(containerId, fragment, tag)
            .commit()
    }

    /** Puts [fragment] under [tag] in the container [containerId] of [activity], in place of the one it holds. */
    fun showFragment(activity: FragmentActivity, @IdRes containerId: Int, fragment: Fragment, tag: String) {
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, tag)
            .commit()
    }

    /** The fragment held under [tag] by [activity], or null. */
    fun findFragmentByTag(activity: FragmentActivity, tag: String): Fragment? =
        activity.supportFragmentManager.findFragmentByTag(tag)

    /** Sets the transition [animation] on [transaction]. */
    fun applyAnimation(transaction: FragmentTransaction, animation: FragmentAnimation) {
        transaction.setTransition(animation.transit)
    }

    /**
     * Shows [dialog] under [tag] in the child fragment manager of [fragment]; with
     * [allowStateLoss] also after the state was saved.
     */
    fun showDialog(fragment: Fragment, dialog: DialogFragment, tag: String, allowStateLoss: Boolean = false) {
        val transaction = fragment.childFragmentManager.beginTransaction().add(dialog, tag)
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
    }

    /** True while a dialog [showDialog] showed under [tag] is held by [fragment]. */
    fun isDialogShown(fragment: Fragment, tag: String): Boolean =
        fragment.childFragmentManager.findFragmentByTag(tag) != null
}
