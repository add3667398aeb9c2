package preferences

import android.content.SharedPreferences

/**
 * An Int kept in the app's preferences (counters, versions, times in seconds).
 */
class BaseRepository(key: String) : PreferenceStore<Int>(key) {

    override fun read(): Int = preferences.getInt(key, 0)

    override fun write(editor: SharedPreferences.Editor, value: Int) {
        editor.putInt(key, value)
    }
}
