package utils

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes

fun View.getString(@StringRes id: Int): String = context.getString(id)

fun View.makeVisible() {
    visibility = View.VISIBLE
}

/**
 * Appends [text] carrying every one of [spans].
 */
fun SpannableStringBuilder.applySpans(text: CharSequence, vararg spans: Any): SpannableStringBuilder {
    val start = length
    append(text)
    spans.forEach { setSpan(it, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    return this
}

/**
 * Read after a `when`, makes it an expression, so the compiler demands a branch for every case.
 */
fun Any?.consume() = Unit

/**
 * Formats the text by the mask: in square brackets `0` takes a digit, `9` an optional digit,
 * `A`/`a` a letter and `_` a letter or digit; any other character is written as it stands,
 * e.g. `+7 ([000]) [000]-[00]-[00]`. An edit text keeps formatting what is typed or set later.
 */
fun TextView.applyMask(mask: String) {
    val format = MaskFormat(mask)
    text = format.apply(text?.toString().orEmpty())
    if (this is EditText) {
        val field = this
        addTextChangedListener(object : TextWatcher {
            private var formatting = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                if (formatting || s == null) return
                val formatted = format.apply(s.toString())
                if (formatted != s.toString()) {
                    formatting = true
                    s.replace(0, s.length, formatted)
                    field.setSelection(s.length)
                    formatting = false
                }
            }
        })
    }
}

/**
 * The mask [applyMask] takes, split into fixed characters and slots.
 */
private class MaskFormat(mask: String) {

    private sealed class Token {
        class Fixed(val char: Char) : Token()
        class Slot(val accepts: (Char) -> Boolean, val optional: Boolean) : Token()
    }

    private val tokens: List<Token> = buildList {
        var inSlots = false
        mask.forEach { char ->
            when {
                char == '[' -> inSlots = true
                char == ']' -> inSlots = false
                inSlots -> add(slot(char))
                else -> add(Token.Fixed(char))
            }
        }
    }

    private fun slot(char: Char): Token = when (char) {
        '0' -> Token.Slot(Char::isDigit, optional = false)
        '9' -> Token.Slot(Char::isDigit, optional = true)
        'A' -> Token.Slot(Char::isLetter, optional = false)
        'a' -> Token.Slot(Char::isLetter, optional = true)
        '_' -> Token.Slot(Char::isLetterOrDigit, optional = false)
        '-' -> Token.Slot(Char::isLetterOrDigit, optional = true)
        else -> Token.Fixed(char)
    }

    /**
     * Fills the slots with the text's characters in order; a fixed character of the mask that
     * the text already holds at that point is taken over, not doubled. Fixed characters after
     * the last filled slot are left out, so a partly typed value stays editable.
     */
    fun apply(input: String): String {
        val result = StringBuilder()
        val pending = StringBuilder()
        var position = 0
        for (token in tokens) {
            when (token) {
                is Token.Fixed -> {
                    if (position < input.length && input[position] == token.char) position++
                    pending.append(token.char)
                }
                is Token.Slot -> {
                    while (position < input.length && !token.accepts(input[position])) position++
                    if (position >= input.length) {
                        if (token.optional) continue
                        break
                    }
                    result.append(pending).append(input[position])
                    pending.clear()
                    position++
                }
            }
        }
        return result.toString()
    }
}
