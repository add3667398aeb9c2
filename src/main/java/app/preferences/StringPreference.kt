package app.preferences

import app.prefs.AppStorage
import app.storage.ValueHolder

/**
 * A string kept in the app's shared preferences ([AppStorage.preferences]) under [key]. Putting
 * null removes the entry, so [get] answers null again afterwards.
 */
class StringPreference(private val key: String) : ValueHolder<String> {

    override fun get(): String? = AppStorage.preferences.getString(key, null)

    override fun put(data: String?) {
        val editor = AppStorage.preferences.edit()
        if (data == null) {
            editor.remove(key)
        } else {
            editor.putString(key, data)
        }
        editor.apply()
    }
}
