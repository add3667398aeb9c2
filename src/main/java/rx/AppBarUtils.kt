package rx

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Helpers for the app bars of the lists.
 */
object AppBarUtils {

    /**
     * Calls [listener] with the app bar and its new [AppBarState] each time the state changes (not
     * on every scroll step).
     */
    fun addStateListener(appBar: AppBarLayout, listener: (AppBarLayout, AppBarState) -> Unit) {
        var currentState: AppBarState? = null
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            val state = when {
                verticalOffset == 0 -> AppBarState.EXPANDED
                abs(verticalOffset) >= layout.totalScrollRange -> AppBarState.COLLAPSED
                else -> AppBarState.IDLE
            }
            if (state != currentState) {
                currentState = state
                listener(layout, state)
            }
        })
    }
}
