package extensions

import android.os.Bundle

/** The int under [key], or null when the bundle holds none. */
fun Bundle.getIntOrNull(key: String): Int? = if (containsKey(key)) getInt(key) else null

/** Puts [value] under [key]; a null value removes the key, so [getIntOrNull] reads null back. */
fun Bundle.putIntOrNull(key: String, value: Int?) {
    if (value != null) putInt(key, value) else remove(key)
}
