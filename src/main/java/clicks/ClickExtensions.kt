package clicks

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

private const val SINGLE_CLICK_WINDOW_MS = 500L
private const val RUN_DELAY_MS = 300L

/**
 * The view's clicks, with the repeats of a quick double tap dropped: after a click, further
 * clicks within half a second are ignored.
 */
fun View.singleClick(): Observable<Unit> =
    clicks().throttleFirst(SINGLE_CLICK_WINDOW_MS, TimeUnit.MILLISECONDS)

/**
 * Runs the action on the main thread a moment later, and only if the fragment is still added
 * then, e.g. so a dialog is shown after the screen has resumed.
 */
fun Fragment.runDelayed(action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({
        if (isAdded) action()
    }, RUN_DELAY_MS)
}
