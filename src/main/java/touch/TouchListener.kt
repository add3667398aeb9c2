package touch

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View

/**
 * Reports the gestures on a view to [listener]: [TouchDirectionListener.onStart] as soon as a
 * finger touches it. The gesture is taken by the view.
 */
class TouchListener(
    @Suppress("unused") private val context: Context,
    private val listener: TouchDirectionListener
) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            listener.onStart()
        }
        return true
    }

    /** What a [TouchListener] reports. */
    interface TouchDirectionListener {

        /** A finger has touched the view: a gesture starts. */
        fun onStart()
    }
}
