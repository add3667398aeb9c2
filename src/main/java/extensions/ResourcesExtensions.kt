package extensions

import android.content.res.Resources
import androidx.annotation.PluralsRes

/** The plural form of [id] for [count], with [count] put into the text. */
fun Resources.pluralString(@PluralsRes id: Int, count: Int): String = getQuantityString(id, count, count)
