package ud

import clicks.ClickBinder

/**
 * Runs [action] unless another guarded action ran a moment ago (double taps are dropped; see
 * [ClickBinder]).
 */
fun throttleAction(action: () -> Unit) = ClickBinder.handleClick(action)
