/*
 * Converts hour-minute JSON strings to and from EvnovelTime, which wraps a Joda DateTime, through
 * one lazily built formatter. A blank or unparseable text becomes null.
 */
package com.redmadrobot.plazius.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.redmadrobot.evnovel.model.common.EvnovelTime
import java.lang.reflect.Type
import org.joda.time.format.DateTimeFormat

class TimeDeserializer : JsonDeserializer<EvnovelTime>, JsonSerializer<EvnovelTime> {

    companion object {
        private const val PATTERN = "HH:mm"
        /**
         * The lazy delegate builds the formatter on first use and, by default, synchronizes that
         * first build.
         */
        val formatter by lazy {
            DateTimeFormat.forPattern(PATTERN)
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): EvnovelTime? {
        val dateString = json.asJsonPrimitive.asString
        return if (!dateString.isNullOrBlank()) {
            try {
                // Only hour and minute are parsed, so Joda fills the date fields with 1970-01-01.
                // For example, "09:30" becomes 1970-01-01T09:30 in the default zone.
                EvnovelTime(formatter.parseDateTime(dateString))
            } catch (e: IllegalArgumentException) {
                null
            }
        } else {
            null
        }
    }

    /**
     * Printing keeps only hours and minutes and drops any date in the value.
     */
    override fun serialize(src: EvnovelTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(
            formatter.print(src.value.millis)
        )
}
