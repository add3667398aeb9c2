package utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

/**
 * How [replaceFragment] brings the new fragment in.
 */
enum class FragmentTransition(val transit: Int) {
    FADE(FragmentTransaction.TRANSIT_FRAGMENT_FADE),
    SLIDE_FROM_RIGHT(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
}

/**
 * Puts [fragment] in the container in place of the one it holds, without a back stack entry.
 */
fun FragmentActivity.replaceFragment(fragment: Fragment, @IdRes containerId: Int, transition: FragmentTransition) {
    supportFragmentManager.beginTransaction()
        .setTransition(transition.transit)
        .replace(containerId, fragment)
        .commit()
}
