package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson as e_2

object AppStorage {
    lateinit var gson: e_2

    /**
     * Call before reading gson or preferences; both are lateinit and throw until set.
     */
    fun init(gson: e_2, context: Context) {
        this.gson = gson
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
    }

    lateinit var preferences: SharedPreferences
}
