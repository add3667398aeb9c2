/*
 * Stand-in for input-mask-android's MaskedTextChangedListener (com.redmadrobot:input-mask-android,
 * not served). It keeps an EditText's text formatted by a mask and reports whether the mask is
 * filled and the value extracted from the text.
 *
 * Mask notation (that of the library): characters inside square brackets are slots for the user's
 * input, and only they make up the extracted value: `0` a digit, `9` an optional digit, `A` a
 * letter, `a` an optional letter, `_` a letter or digit, `-` an optional letter or digit. Characters
 * in curly brackets are fixed and also go into the extracted value. Every other character is fixed
 * and only shown. For example `[000] [000]-[00]-[00]` turns "9161234567" into "916 123-45-67".
 * With autocomplete, fixed characters that follow the input are added as soon as the input
 * reaches them (not while deleting, so that backspace can pass them).
 */
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

open class MaskedTextChangedListener(
    mask: String,
    private val autocomplete: Boolean,
    private val field: EditText,
    private val listener: TextWatcher?,
    private val valueListener: ValueListener?
) : TextWatcher, View.OnFocusChangeListener {

    /**
     * Receives the state of the field after each change.
     */
    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String)
    }

    private val slots: List<Slot> = parse(mask)

    private var afterText: String = ""
    private var caretPosition: Int = 0
    private var isDeletion = false
    private var isFormatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        listener?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        if (!isFormatting) {
            isDeletion = before > 0 && count == 0
            afterText = text?.toString().orEmpty()
            caretPosition = if (isDeletion) start else start + count
        }
        listener?.onTextChanged(text, start, before, count)
    }

    override fun afterTextChanged(edit: Editable?) {
        if (!isFormatting && edit != null) {
            val result = apply(afterText, caretPosition, autocomplete && !isDeletion)
            isFormatting = true
            if (edit.toString() != result.formattedText) {
                edit.replace(0, edit.length, result.formattedText)
            }
            field.setSelection(result.caretPosition.coerceIn(0, field.length()))
            isFormatting = false
            valueListener?.onTextChanged(result.complete, result.extractedValue)
        }
        listener?.afterTextChanged(edit)
    }

    /**
     * On focus with autocomplete, an empty field gets the mask's leading fixed characters.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (autocomplete && hasFocus) {
            val text = field.text?.toString().orEmpty()
            val result = apply(text, text.length, true)
            if (text != result.formattedText) {
                isFormatting = true
                field.setText(result.formattedText)
                isFormatting = false
            }
            field.setSelection(result.caretPosition.coerceIn(0, field.length()))
            valueListener?.onTextChanged(result.complete, result.extractedValue)
        }
    }

    private class Result(
        val formattedText: String,
        val extractedValue: String,
        val caretPosition: Int,
        val complete: Boolean
    )

    /**
     * Formats [text] by the mask. Input characters that fit no slot are dropped; a fixed character
     * typed where the mask has it is taken as that character.
     */
    private fun apply(text: String, caret: Int, autocompleteTail: Boolean): Result {
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var input = 0
        var slot = 0
        var newCaret = -1

        while (slot < slots.size && input < text.length) {
            if (newCaret == -1 && input >= caret) newCaret = formatted.length
            val current = slots[slot]
            val char = text[input]
            when (current) {
                is Slot.Fixed -> {
                    formatted.append(current.char)
                    if (current.extracted) extracted.append(current.char)
                    if (char == current.char) input++
                    slot++
                }
                is Slot.Value -> {
                    if (current.accepts(char)) {
                        formatted.append(char)
                        extracted.append(char)
                        input++
                        slot++
                    } else if (current.optional) {
                        slot++
                    } else {
                        input++
                    }
                }
            }
        }

        if (autocompleteTail && input >= caret) {
            while (slot < slots.size) {
                val current = slots[slot] as? Slot.Fixed ?: break
                formatted.append(current.char)
                if (current.extracted) extracted.append(current.char)
                slot++
            }
        }
        if (newCaret == -1) newCaret = formatted.length

        val complete = slots.drop(slot).none { it is Slot.Value && !it.optional }
        return Result(formatted.toString(), extracted.toString(), newCaret, complete)
    }
}

/** One position of the mask: a fixed character or a slot for input. */
private sealed class Slot {

    class Fixed(val char: Char, val extracted: Boolean) : Slot()

    class Value(private val kind: Char) : Slot() {

        val optional: Boolean get() = kind == '9' || kind == 'a' || kind == '-'

        fun accepts(char: Char): Boolean = when (kind) {
            '0', '9' -> char.isDigit()
            'A', 'a' -> char.isLetter()
            else -> char.isLetterOrDigit()
        }
    }
}

/**
 * Splits a mask into its slots. Top level, not in a companion object: an anonymous subclass passes
 * its outer `this` to the constructor, where a companion object would shadow it.
 */
private fun parse(mask: String): List<Slot> {
    val slots = ArrayList<Slot>()
    var inValue = false
    var inExtractedFixed = false
    var escaped = false
    for (char in mask) {
        when {
            escaped -> {
                slots.add(Slot.Fixed(char, inExtractedFixed))
                escaped = false
            }
            char == '\\' -> escaped = true
            char == '[' -> inValue = true
            char == ']' -> inValue = false
            char == '{' -> inExtractedFixed = true
            char == '}' -> inExtractedFixed = false
            inValue && char in "09Aa_-" -> slots.add(Slot.Value(char))
            else -> slots.add(Slot.Fixed(char, inExtractedFixed || inValue))
        }
    }
    return slots
}
