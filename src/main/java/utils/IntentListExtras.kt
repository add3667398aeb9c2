package utils

import android.content.Intent
import java.io.Serializable

/** Puts [list] into the intent under [key] (as a serializable list). */
fun Intent.putListExtra(key: String, list: List<Serializable>): Intent =
    putExtra(key, ArrayList(list))

/** The list put under [key] by [putListExtra]; empty when there is none. */
@Suppress("UNCHECKED_CAST")
fun <T> Intent.getListExtra(key: String): List<T> = (getSerializableExtra(key) as? List<T>).orEmpty()
