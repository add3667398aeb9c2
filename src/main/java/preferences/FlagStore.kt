package preferences

import android.content.SharedPreferences

/**
 * A Boolean flag kept in the app's preferences.
 */
class FlagStore(key: String) : PreferenceStore<Boolean>(key) {

    override fun read(): Boolean = preferences.getBoolean(key, false)

    override fun write(editor: SharedPreferences.Editor, value: Boolean) {
        editor.putBoolean(key, value)
    }
}
