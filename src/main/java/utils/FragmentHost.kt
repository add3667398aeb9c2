package utils

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * The context of the fragment's host.
 *
 * @throws IllegalStateException when the fragment is not attached
 */
val Fragment.currentContext: Context
    get() = requireContext()

/**
 * The activity hosting the fragment.
 *
 * @throws IllegalStateException when the fragment is not attached
 */
val Fragment.currentActivity: FragmentActivity
    get() = requireActivity()

/**
 * The manager of the fragment's own children, where it shows its dialogs, so that they report
 * back to it as their parent fragment.
 */
val Fragment.currentFragmentManager: FragmentManager
    get() = childFragmentManager

/** The context [fragment] is attached to; throws when it is not attached. */
fun requireContextOf(fragment: Fragment): Context = fragment.requireContext()

/** The activity hosting [fragment]; throws when it is not attached. */
fun requireActivityOf(fragment: Fragment): FragmentActivity = fragment.requireActivity()

/**
 * Runs [action] on the view once it has been laid out: at once when it already is, else after its
 * next layout pass.
 */
inline fun <T : View> T.ifLaidOut(crossinline action: T.() -> Unit) {
    if (isLaidOut && !isLayoutRequested) {
        action()
        return
    }
    val view = this
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            view.action()
        }
    })
}
