package utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Adds [fragment] under [tag] to the container [containerId] over the one it holds, with a back
 * stack entry: back takes it away again.
 */
fun FragmentActivity.addFragment(@IdRes containerId: Int, fragment: Fragment, tag: String) {
    supportFragmentManager.beginTransaction()
        .add(containerId, fragment, tag)
        .addToBackStack(tag)
        .commit()
}

/**
 * Adds [fragment] under [tag] without a container (a fragment with no view of its own in the
 * layout, found again by the tag).
 */
fun FragmentActivity.addFragment(fragment: Fragment, tag: String) {
    supportFragmentManager.beginTransaction()
        .add(fragment, tag)
        .commit()
}

/**
 * Puts [fragment] under [tag] in the container [containerId] in place of the one it holds, with a
 * back stack entry: back brings the previous one back.
 */
fun FragmentActivity.replaceFragmentToBackStack(@IdRes containerId: Int, fragment: Fragment, tag: String) {
    supportFragmentManager.beginTransaction()
        .replace(containerId, fragment, tag)
        .addToBackStack(tag)
        .commit()
}

/** The context of [fragment]; it must be attached. */
fun fragmentContext(fragment: Fragment): android.content.Context = fragment.requireContext()
