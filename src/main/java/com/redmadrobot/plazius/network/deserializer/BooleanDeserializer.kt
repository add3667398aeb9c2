/*
 * Lets a JSON boolean be given either as the numbers 0 and 1 or as true and false.
 */
package com.redmadrobot.plazius.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

// Accepts 0 and 1 as well as true and false
class BooleanDeserializer : JsonDeserializer<Boolean> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Boolean {
        // For 1, asInt gives 1, which maps to true. For "true", asInt fails and gives -1, which
        // maps to null, so Gson's own asBoolean decides.
        return json.getIntFromJson().getBooleanFromInt() ?: json.asBoolean
    }

    private fun Int.getBooleanFromInt(): Boolean? =
        when (this) {
            0 -> false
            1 -> true
            else -> null
        }

    /**
     * The -1 fallback works because getBooleanFromInt maps it to null.
     */
    private fun JsonElement.getIntFromJson(): Int =
        runCatching { asInt }.getOrElse { -1 }
}
