package app.properties

import android.content.Context
import com.google.gson.Gson

/**
 * Holds what reading the app's stored properties needs: the properties [Gson] (joda dates) and
 * the application context. Set once at start, before the storages are built.
 */
object PropertiesHolder {
    lateinit var gson: Gson
        private set

    lateinit var context: Context
        private set

    fun init(gson: Gson, context: Context) {
        this.gson = gson
        this.context = context.applicationContext ?: context
    }
}
