package app.rx

import android.app.Activity
import android.content.Context

/**
 * Context helpers.
 */
object ContextUtils {

    /** The activity [context] belongs to, unwrapping context wrappers; null when there is none. */
    fun findActivity(context: Context): Activity? = context.getActivity()
}
