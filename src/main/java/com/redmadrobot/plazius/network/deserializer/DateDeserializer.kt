/*
 * Converts year-month-day JSON strings to and from EvnovelDate, which wraps a Joda DateTime. Both
 * directions use one shared formatter, so written dates have the same shape as the dates that are
 * read. A blank or unparseable input becomes null, not an exception.
 */
package com.redmadrobot.plazius.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.redmadrobot.evnovel.model.common.EvnovelDate
import java.lang.reflect.Type
import org.joda.time.format.DateTimeFormat

class DateDeserializer : JsonDeserializer<EvnovelDate>, JsonSerializer<EvnovelDate> {

    companion object {
        private const val PATTERN = "YYYY-MM-dd"
        /**
         * Joda formatters are immutable and thread-safe, so a single instance can serve every
         * call.
         */
        internal val formatter = DateTimeFormat.forPattern(PATTERN)
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): EvnovelDate? {
        val dateString = json.asJsonPrimitive.asString
        return if (!dateString.isNullOrBlank()) {
            try {
                EvnovelDate(formatter.parseDateTime(dateString))
            } catch (e: IllegalArgumentException) {
                null
            }
        } else {
            null
        }
    }

    /**
     * Prints the wrapped instant's millis with the same pattern, so a value parsed from
     * "2021-03-05" is written back as "2021-03-05".
     */
    override fun serialize(src: EvnovelDate, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(
            formatter.print(src.value.millis)
        )
}
