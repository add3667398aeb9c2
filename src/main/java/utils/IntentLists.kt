package utils

import android.content.Intent
import java.io.Serializable

/**
 * Puts [list] under [key] as a serializable array list; its items must be serializable.
 */
fun Intent.putListExtra(key: String, list: List<*>): Intent = putExtra(key, ArrayList(list) as Serializable)

/**
 * The list put under [key] by [putListExtra]; empty when there is none.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Intent.getListExtra(key: String): List<T> = (getSerializableExtra(key) as? List<T>).orEmpty()
