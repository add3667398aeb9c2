package utils

import androidx.annotation.AnimRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import ru.evnovel.client.R

/**
 * How the main screen swaps the fragments of its tabs: sliding in from the side of the tab chosen,
 * or fading when there is no direction.
 */
enum class ChangeAnimation(@AnimRes val enter: Int, @AnimRes val exit: Int) {
    SLIDE_FROM_LEFT(R.anim.tab_slide_in_from_left, R.anim.tab_slide_out_to_right),
    SLIDE_FROM_RIGHT(R.anim.tab_slide_in_from_right, R.anim.tab_slide_out_to_left),
    FADE(R.anim.fade_in, R.anim.fade_out)
}

/** Animates the fragments this transaction shows and hides with [animation]. */
fun FragmentTransaction.setChangeAnimation(animation: ChangeAnimation): FragmentTransaction =
    setCustomAnimations(animation.enter, animation.exit)

/**
 * The fragment of the main screen's tab [menuTab], which is added under the tab id written as
 * decimal text; null while the tab has not been opened.
 */
fun FragmentManager.getFragmentByMenuTab(menuTab: Int): Fragment? = findFragmentByTag(menuTab.toString())
