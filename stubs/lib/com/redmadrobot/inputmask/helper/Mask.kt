/*
 * Stand-in for input-mask-android's Mask (com.redmadrobot:input-mask-android, not served): formats
 * a text by a mask in the library's notation (see MaskedTextChangedListener's stand-in): characters
 * in square brackets are input slots (`0` digit, `9` optional digit, `A` letter, `a` optional
 * letter, `_` letter or digit, `-` optional letter or digit), characters in curly brackets are fixed
 * and extracted, every other character is fixed and only shown.
 */
package com.redmadrobot.inputmask.helper

import com.redmadrobot.inputmask.model.CaretString

class Mask(format: String) {

    /**
     * The formatted text with its caret, the value made of the input slots (and the extracted fixed
     * characters), and whether every required slot is filled.
     */
    class Result(
        val formattedText: CaretString,
        val extractedValue: String,
        val complete: Boolean
    )

    private class Slot(val char: Char, val isValue: Boolean, val extracted: Boolean) {

        val optional: Boolean get() = isValue && (char == '9' || char == 'a' || char == '-')

        fun accepts(c: Char): Boolean = when (char) {
            '0', '9' -> c.isDigit()
            'A', 'a' -> c.isLetter()
            else -> c.isLetterOrDigit()
        }
    }

    private val slots: List<Slot> = parse(format)

    /**
     * Formats [text] by the mask. Input characters that fit no slot are dropped; a fixed character
     * typed where the mask has it is taken as that character. With [autocomplete], fixed characters
     * that follow the input are added.
     */
    fun apply(text: CaretString, autocomplete: Boolean): Result {
        val input = text.string
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var i = 0
        var s = 0
        var caret = -1

        while (s < slots.size && i < input.length) {
            if (caret == -1 && i >= text.caretPosition) caret = formatted.length
            val slot = slots[s]
            val c = input[i]
            if (!slot.isValue) {
                formatted.append(slot.char)
                if (slot.extracted) extracted.append(slot.char)
                if (c == slot.char) i++
                s++
            } else if (slot.accepts(c)) {
                formatted.append(c)
                extracted.append(c)
                i++
                s++
            } else if (slot.optional) {
                s++
            } else {
                i++
            }
        }
        if (autocomplete) {
            while (s < slots.size && !slots[s].isValue) {
                formatted.append(slots[s].char)
                if (slots[s].extracted) extracted.append(slots[s].char)
                s++
            }
        }
        if (caret == -1) caret = formatted.length

        val complete = slots.drop(s).none { it.isValue && !it.optional }
        return Result(CaretString(formatted.toString(), caret), extracted.toString(), complete)
    }

    private fun parse(format: String): List<Slot> {
        val result = ArrayList<Slot>()
        var inValue = false
        var inExtractedFixed = false
        var escaped = false
        for (c in format) {
            when {
                escaped -> {
                    result.add(Slot(c, false, inExtractedFixed))
                    escaped = false
                }
                c == '\\' -> escaped = true
                c == '[' -> inValue = true
                c == ']' -> inValue = false
                c == '{' -> inExtractedFixed = true
                c == '}' -> inExtractedFixed = false
                inValue && c in "09Aa_-" -> result.add(Slot(c, true, true))
                else -> result.add(Slot(c, false, inExtractedFixed || inValue))
            }
        }
        return result
    }
}
