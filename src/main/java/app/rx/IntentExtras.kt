package app.rx

import android.content.Intent

/** Lists carried in an Intent's extras (as a serializable ArrayList). */
object IntentExtras {

    /** Puts [list] into [intent] under [key]. */
    fun putList(intent: Intent, key: String, list: List<*>): Intent = intent.putList(key, list)

    /** The list under [key] in [intent]; empty when there is none. */
    fun <T> getList(intent: Intent, key: String): List<T> = intent.getList(key)
}
