package app.format

import android.content.Context

/**
 * Formats a count with the plural form of the word [key] stands for, in the app's language.
 */
class Formatter private constructor(
    private val context: Context,
    private val key: FormatterKey
) {

    /** The plural form for [count], with the count filled in where the form shows it. */
    fun format(count: Int): String =
        context.resources.getQuantityString(key.pluralsRes, count, count)

    companion object {

        fun create(context: Context, key: FormatterKey): Formatter =
            Formatter(context.applicationContext ?: context, key)
    }
}
