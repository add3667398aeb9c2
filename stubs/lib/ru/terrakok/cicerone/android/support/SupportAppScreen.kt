/*
 * Stand-in for Cicerone's SupportAppScreen (ru.terrakok.cicerone:cicerone, not served): a screen
 * that is either an activity (an Intent) or an androidx Fragment.
 */
package ru.terrakok.cicerone.android.support

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import ru.terrakok.cicerone.Screen

abstract class SupportAppScreen : Screen() {

    /** The fragment shown for this screen, or null when the screen is an activity. */
    open fun getFragment(): Fragment? = null

    /** The intent starting this screen's activity, or null when the screen is a fragment. */
    open fun getActivityIntent(context: Context): Intent? = null
}
