package extensions

import android.content.Intent

/** Puts [set] under [key] as an int array, the form [getIntSet] reads back. */
fun Intent.putIntSet(key: String, set: Set<Int>): Intent = putExtra(key, set.toIntArray())

/** The set of ints put under [key] by [putIntSet]; empty when there is none. */
fun Intent.getIntSet(key: String): MutableSet<Int> = getIntArrayExtra(key)?.toMutableSet() ?: mutableSetOf()
