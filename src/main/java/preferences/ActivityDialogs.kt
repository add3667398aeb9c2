package preferences

import android.content.SharedPreferences

/**
 * A String kept in the app's preferences (hashes, cache times).
 */
class ActivityDialogs(key: String) : PreferenceStore<String>(key) {

    override fun read(): String? = preferences.getString(key, null)

    override fun write(editor: SharedPreferences.Editor, value: String) {
        editor.putString(key, value)
    }
}
