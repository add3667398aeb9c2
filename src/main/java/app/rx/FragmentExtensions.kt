package app.rx

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * The fragment's arguments; throws when it was created without them.
 */
fun Fragment.requireArgs(): Bundle = requireArguments()

/**
 * Same as [requireArgs].
 */
fun Fragment.args(): Bundle = requireArgs()

/**
 * The context the fragment is attached to; throws when it is not attached.
 */
fun Fragment.contextOf(): Context = requireContext()

/**
 * Keeps the list as a serializable ArrayList; its items must be serializable.
 */
fun Bundle.putList(key: String, list: List<*>) {
    putSerializable(key, ArrayList(list))
}

fun Intent.putList(key: String, list: List<*>): Intent = putExtra(key, ArrayList(list) as Serializable)

/**
 * The list [putList] stored under the key, untyped; an empty list when there is none.
 */
fun Bundle.getList(key: String): List<*> = (getSerializable(key) as? List<*>).orEmpty()

/**
 * The list [putList] stored under the key; an empty list when there is none.
 */

@Suppress("UNCHECKED_CAST")
fun <T> Intent.getList(key: String): List<T> = (getSerializableExtra(key) as? List<T>).orEmpty()
