package clicks

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View

/**
 * Guards the app's click handlers against double taps: after a handled click, further clicks
 * anywhere in the app are ignored until the freeze time has passed.
 */
object ClickBinder {

    private const val DEFAULT_FREEZE_MS = 500L

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var lastClickAt = 0L

    /**
     * Runs the action unless another click was handled within the last [freezeMs] milliseconds.
     */
    fun debounce(freezeMs: Long = DEFAULT_FREEZE_MS, action: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        synchronized(this) {
            if (lastClickAt != 0L && now - lastClickAt < freezeMs) return
            lastClickAt = now
        }
        action()
    }

    /**
     * [debounce] with the default freeze time.
     */
    fun handleClick(action: () -> Unit) = debounce(DEFAULT_FREEZE_MS, action)

    /**
     * Makes the action the view's click handler, guarded by [handleClick].
     */
    fun bind(view: View, action: () -> Unit) {
        view.setOnClickListener { handleClick(action) }
    }

    /**
     * Runs the action on the main thread after the events already queued, e.g. after the click
     * being handled has finished.
     */
    fun post(action: () -> Unit) {
        mainHandler.post(action)
    }
}

/**
 * Makes the action the view's click handler, guarded against double taps by [ClickBinder].
 */
fun View.bindClick(action: () -> Unit) = ClickBinder.bind(this, action)

/**
 * Makes the action the view's click handler, guarded against double taps by [ClickBinder].
 */
fun View.bind(action: () -> Unit) = ClickBinder.bind(this, action)
