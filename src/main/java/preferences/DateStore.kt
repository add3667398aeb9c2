package preferences

import android.content.SharedPreferences
import org.joda.time.DateTime

/**
 * A moment kept in the app's preferences as epoch milliseconds.
 */
class DateStore(key: String) : PreferenceStore<DateTime>(key) {

    override fun read(): DateTime = DateTime(preferences.getLong(key, 0L))

    override fun write(editor: SharedPreferences.Editor, value: DateTime) {
        editor.putLong(key, value.millis)
    }
}
