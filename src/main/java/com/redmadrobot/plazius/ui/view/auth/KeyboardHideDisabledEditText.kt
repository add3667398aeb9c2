package com.redmadrobot.plazius.ui.view.auth

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.Editable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

/**
 * An input field whose keyboard stays open on back: the back key is not spent on hiding the
 * keyboard but goes straight to the screen (its onBackPressed), as on the sign-in screens where the
 * keyboard is part of the screen.
 */
class KeyboardHideDisabledEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var keyboardHideDisabled = true

    /** The field's text; an edit field always holds one (empty at first). */
    override fun getText(): Editable = super.getText() ?: Editable.Factory.getInstance().newEditable("")

    /** Keeps the keyboard open on back (the field's default). */
    fun disableKeyboardHide() {
        keyboardHideDisabled = true
    }

    /**
     * Readies the field for typing: it takes the focus with the caret after its text, and the
     * keyboard opens.
     */
    fun prepareInput() {
        requestFocus()
        setSelection(text?.length ?: 0)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyboardHideDisabled && keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                findActivity(context)?.onBackPressed()
            }
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }

    private fun findActivity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
