package focus

import android.view.MotionEvent

/**
 * A fragment told by its host activity of a touch outside the focused EditText. Returns true when
 * it has handled the touch, so the activity does not dispatch it further.
 */
interface EditTextFocusListener {

    fun onEditTextLoseFocus(event: MotionEvent): Boolean
}
