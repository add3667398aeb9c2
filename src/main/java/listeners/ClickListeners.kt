package listeners

import android.view.View
import clicks.ClickBinder

/**
 * Makes the action the view's click handler, guarded against double taps by [ClickBinder].
 */
fun View.click(action: () -> Unit) = ClickBinder.bind(this, action)

/** Same as [View.click], with the view as an argument. */
@JvmName("clickOn")
fun click(view: View, action: () -> Unit) = view.click(action)
