/*
 * Code entry field that applies an input mask from a string resource. Once the extracted value has
 * 8 characters, it reports the code as the first four, '#', and the last four, but only when the
 * value has changed. The first '#' in the text and in the hint is colored with one reused span. An
 * erroneous flag adds a custom drawable state and is cleared on every text change. A styled
 * attribute sets dismissOnDone, which changes how Done and Back are handled.
 */
package com.redmadrobot.plazius.ui.view.check

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.ids.StyleableAttrs
import app.rx.getActivity
import app.rx.getColor
import com.redmadrobot.inputmask.MaskedTextChangedListener
import ru.evnovel.client.R
import ui.widget.TextChangeListener
import java.util.LinkedHashMap

class ChequeEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : EditText(context, attrs, defStyleAttr) {

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Resolved on first use, which is when the mask listener is built in init.
     */
    private val maskDelegate = lazy { context.getString(R.string.scanner_cheque_mask) }
    private val mask get() = maskDelegate.value

    /**
     * A single span instance: setting it again moves it rather than adding a second one.
     */
    private val hashColorSpanDelegate = lazy {
        ForegroundColorSpan(getColor(R.color.main_pay_screen_hint_color))
    }
    private val hashColorSpan get() = hashColorSpanDelegate.value

    // While set, the Done action is ignored and Back is forwarded to the activity
    private var dismissOnDone = false

    private var onInputCodeListener: ((String) -> Unit)? = null

    fun setOnInputCodeListener(listener: (String) -> Unit) {
        onInputCodeListener = listener
    }

    /**
     * Called after every masked change, after the code check.
     */
    var onTextChangedListener: (() -> Unit)? = null

    var erroneous: Boolean = false
        set(value) {
            // Equal values return early, so the drawable state refreshes only on a real change.
            if (value == field) return
            field = value
            refreshDrawableState()
        }

    companion object {
        /**
         * Merged into the drawable state while erroneous is set, so state selectors can style the
         * error look.
         */
        private val erroneousStateSet = intArrayOf(R.attr.cet_erroneous)
    }

    // Colors the '#' separator of the code
    private fun highlightHash(spannable: Spannable?): Spannable? {
        spannable ?: return null
        val start: Int = spannable.indexOf('#')
        if (start == -1) {
            spannable.removeSpan(hashColorSpan)
        } else {
            // Removing first means only the current '#' position stays colored. For example,
            // "1234#5678" gets the span on range 4 to 5.
            spannable.removeSpan(hashColorSpan)
            spannable.setSpan(hashColorSpan, start, start + 1, 0)
        }

        return spannable
    }

    init {
        addTextChangedListener(
                object : MaskedTextChangedListener(mask, true, this,
                        null,
                        object : TextChangeListener() {
                            // Holds the previous extracted value, not the formatted one.
                            private var lastCode = ""

                            override fun onTextChanged(fromUser: Boolean, extractedValue: String) {
                                erroneous = false
                                if (extractedValue.length == 8) {
                                    // For example, "12345678" is reported as "1234#5678".
                                    val newCode = "${extractedValue.slice((0..3))}#${extractedValue.slice(4..7)}"
                                    // Repeated callbacks carrying the same 8 characters do not
                                    // report the code again.
                                    if (lastCode != extractedValue) {
                                        onInputCodeListener?.invoke(newCode)
                                    }
                                }
                                lastCode = extractedValue
                                onTextChangedListener?.invoke()
                            }
                        }) {

                    override fun afterTextChanged(editable: Editable?) {
                        super.afterTextChanged(editable)
                        // Runs after the mask listener's own processing, so the coloring applies
                        // to the final text.
                        highlightHash(editable)
                    }
                }
        )

        // The hint gets the same '#' coloring as typed text.
        hint = highlightHash(SpannableString(hint))
        gravity = Gravity.START


        if (attrs != null) {
            var array: TypedArray? = null
            try {
                array = context.obtainStyledAttributes(attrs, StyleableAttrs.ChequeEditText)
                // Index 1 of the styleable array; defaults to false.
                dismissOnDone = array.getBoolean(1, false)
            } finally {
                array?.recycle()
            }
        }
    }

    fun clearText() {
        // Goes through the mask listener, so lastCode changes and entering the same code again
        // reports it again.
        setText("")
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = if (erroneous) {
            // super reserves one extra slot so that erroneousStateSet can be merged in.
            mergeDrawableStates(
                    super.onCreateDrawableState(extraSpace + 1),
                    erroneousStateSet
            )
        } else {
            super.onCreateDrawableState(extraSpace);
        }

        return drawableState
    }

    override fun onEditorAction(actionCode: Int) {
        // Returning before super means the default Done handling does not run.
        if (dismissOnDone && EditorInfo.IME_ACTION_DONE == actionCode) return
        super.onEditorAction(actionCode)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (dismissOnDone && keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is forwarded to the activity, and the event still goes on to super, whose
            // result is returned.
            context.getActivity()?.onBackPressed()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun setErrorState(isError: Boolean) {
        erroneous = isError
    }
}
