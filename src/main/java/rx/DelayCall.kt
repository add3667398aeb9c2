package rx

import android.app.Activity
import android.os.Handler
import android.os.Looper

private const val DELAY_MS = 300L

/**
 * Runs [action] on the main thread a moment later, and only if the screen is still alive then,
 * e.g. so a dialog is shown after the screen has resumed (the activity form of clicks.runDelayed).
 */
fun Activity.delayCall(action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({
        if (!isFinishing && !isDestroyed) action()
    }, DELAY_MS)
}
