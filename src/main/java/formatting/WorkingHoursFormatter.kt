package formatting

import android.content.Context
import androidx.annotation.StringRes

/** Makes the texts about a place's opening hours from the app's strings. */
class WorkingHoursFormatter(private val context: Context) {

    fun getString(@StringRes id: Int, vararg formatArgs: Any): String = context.getString(id, *formatArgs)
}
