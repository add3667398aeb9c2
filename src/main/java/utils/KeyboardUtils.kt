package utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Shows and hides the soft keyboard.
 */
object KeyboardUtils {

    /**
     * Hides the keyboard opened for the activity's focused view. Does nothing for a null
     * activity or when no view has the focus.
     */
    fun hideKeyboard(activity: Activity?) {
        val focused = activity?.currentFocus ?: return
        hideKeyboard(focused)
    }

    fun hideKeyboard(view: View) {
        inputMethodManager(view.context)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Gives the view the focus and opens the keyboard for it.
     */
    fun showKeyboard(view: View) {
        view.requestFocus()
        view.post {
            inputMethodManager(view.context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Focuses the field with the cursor after its text and opens the keyboard, so the user can
     * correct what the field holds.
     */
    fun highlightField(field: EditText) {
        field.requestFocus()
        field.setSelection(field.text?.length ?: 0)
        showKeyboard(field)
    }

    private fun inputMethodManager(context: Context): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}
