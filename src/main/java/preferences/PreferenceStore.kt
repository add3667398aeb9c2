package preferences

import android.content.SharedPreferences
import app.prefs.AppStorage

/**
 * One value kept in the app's shared preferences ([AppStorage.preferences]) under [key]. Setting
 * null removes the entry, so reading answers the default again.
 */
abstract class PreferenceStore<T>(protected val key: String) {

    protected val preferences: SharedPreferences
        get() = AppStorage.preferences

    /**
     * The stored value, or [default] when nothing is stored under the key.
     */
    fun get(default: T? = null): T? = if (preferences.contains(key)) read() else default

    fun set(value: T?) {
        val editor = preferences.edit()
        if (value == null) {
            editor.remove(key)
        } else {
            write(editor, value)
        }
        editor.apply()
    }

    protected abstract fun read(): T?

    protected abstract fun write(editor: SharedPreferences.Editor, value: T)
}
