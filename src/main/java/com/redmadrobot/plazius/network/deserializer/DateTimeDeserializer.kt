/*
 * Converts date-time strings to EvnovelDateTime. It tries the space-separated form first and falls
 * back to the ISO-like form with a T and an offset. A blank input, or text that fits neither form,
 * gives null. Output is always written in the space-separated form, so an ISO input is not echoed
 * back in its original shape.
 */
package com.redmadrobot.plazius.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.format.DateTimeFormat
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

class DateTimeDeserializer : JsonDeserializer<EvnovelDateTime>, JsonSerializer<EvnovelDateTime> {

    companion object {
        private const val PATTERN_ISO = "yyyy-MM-dd'T'HH:mm:ssZ"
        private const val PATTERN = "YYYY-MM-dd HH:mm:ss"

        internal val formatter2 = DateTimeFormat.forPattern(PATTERN_ISO)
        internal val formatter = DateTimeFormat.forPattern(PATTERN)
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): EvnovelDateTime? {
        val dateString = json.asJsonPrimitive.asString
        return if (!dateString.isNullOrBlank()) {
            try {
                // "2021-03-05 10:00:00" matches here; "2021-03-05T10:00:00+0300" fails and moves
                // to the second pattern.
                EvnovelDateTime(formatter.parseDateTime(dateString))
            } catch (e1: IllegalArgumentException) {
                try {
                    // parseLocalDateTime ignores the parsed offset, and toDateTime places the
                    // local fields in the default zone. So "…T10:00:00+0300" becomes 10:00 device
                    // time.
                    EvnovelDateTime(formatter2.parseLocalDateTime(dateString).toDateTime())
                } catch (e2: IllegalArgumentException) {
                    null
                }
            }
        } else {
            null
        }
    }

    override fun serialize(src: EvnovelDateTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // Written with the primary formatter only, whichever pattern the value was read with.
        return context.serialize(formatter.print(src.value.millis))
    }
}
