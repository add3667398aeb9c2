/*
 * Process-wide holder for the Gson instance and the private "preferences" SharedPreferences. init
 * must run before either property is read.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

object AppStorage {
    lateinit var gson: Gson

    fun init(gson: Gson, context: Context) {
        this.gson = gson
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
    }

    lateinit var preferences: SharedPreferences
}
