package clicks

import android.view.View

/**
 * Makes the action the view's click handler, guarded against double taps by [ClickBinder]
 * (same as [bindClick]).
 */
fun View.throttleClick(action: () -> Unit) = ClickBinder.bind(this, action)
