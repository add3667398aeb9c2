package animation

import androidx.fragment.app.FragmentTransaction

/**
 * How a fragment transaction brings its fragment in (applied by FragmentUtils.applyAnimation).
 */
enum class FragmentAnimation(val transit: Int) {
    FADE(FragmentTransaction.TRANSIT_FRAGMENT_FADE),
    SLIDE_FROM_RIGHT(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
}
