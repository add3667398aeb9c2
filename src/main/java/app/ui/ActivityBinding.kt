package app.ui

import android.app.Activity

/**
 * Runs [binding], which hooks the activity's views to their handlers, with the activity as its
 * receiver.
 */
inline fun <T : Activity> T.bind(binding: T.() -> Unit) {
    binding()
}
