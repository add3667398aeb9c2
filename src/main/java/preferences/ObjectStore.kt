package preferences

import android.content.SharedPreferences
import app.prefs.AppStorage

/**
 * An object kept in the app's preferences as JSON, written and read with [AppStorage.gson]. A
 * stored JSON that no longer reads as [type] answers null.
 */
class ObjectStore<T>(key: String, private val type: Class<T>) : PreferenceStore<T>(key) {

    override fun read(): T? {
        val json = preferences.getString(key, null) ?: return null
        return try {
            AppStorage.gson.fromJson(json, type)
        } catch (e: com.google.gson.JsonParseException) {
            null
        }
    }

    override fun write(editor: SharedPreferences.Editor, value: T) {
        editor.putString(key, AppStorage.gson.toJson(value))
    }
}
