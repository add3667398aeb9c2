package com.redmadrobot.plazius.ui.activity

import android.content.Context
import android.os.Bundle
import coach.CoachDispatcher

/**
 * Base of the screens that show coach marks (hints laid over the screen, e.g. over the feed or
 * the map): it owns the screen's [coachDispatcher], installs it into the screen's context and
 * passes it the screen's lifecycle; back first closes a coach that is shown.
 */
abstract class BaseActivity2 : BaseActivity() {

    @JvmField
    val coachDispatcher = CoachDispatcher()

    /** The dispatcher of this screen's coach marks. */
    fun getCoachDispatcher(): CoachDispatcher = coachDispatcher

    /**
     * Called by [coachDispatcher] when a coach ends: with the value a coach's result carries, or
     * with null after a coach was hidden; [requestCode] tells the two apart. Screens that act on a
     * coach's result override this; the base has nothing to do.
     */
    open fun handleCoachResult(requestCode: Int, value: Any?) {
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(coachDispatcher.attachActivity(newBase, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coachDispatcher.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        coachDispatcher.onResume()
    }

    override fun onPause() {
        coachDispatcher.onPause()
        super.onPause()
    }

    override fun onStop() {
        coachDispatcher.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        coachDispatcher.saveState(outState)
    }

    override fun onBackPressed() {
        if (!coachDispatcher.onBackPressed()) {
            super.onBackPressed()
        }
    }
}

/** The coach-showing screens' base under the name the feed uses. */
typealias BaseCoachActivity = BaseActivity2
