/*
 * Converts EvnovelTime to and from hour-minute-second text for storage through a single shared
 * Joda formatter. Only the time of day is kept, so the date part of the stored value is lost.
 */
package ru.evnovel.guestapp.model.db_converter

import com.redmadrobot.evnovel.model.common.EvnovelTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class EvnovelTimeStorageConverter {
    companion object {

        private const val PATTERN = "HH:mm:ss"

        /**
         * Joda formatters are immutable and thread-safe, so one instance serves every call.
         */
        private val formatter: DateTimeFormatter = DateTimeFormat.forPattern(PATTERN)

        @JvmStatic
        fun evnovelTimeToString(objects: EvnovelTime): String {
            // Prints the wrapped DateTime's millis in the formatter's default time zone, for
            // example half past two in the afternoon becomes "14:30:05".
            return formatter.print(objects.value.millis)
        }

        @JvmStatic
        fun stringToEvnovelTime(data: String?): EvnovelTime {
            return EvnovelTime(formatter.parseDateTime(data))
        }
    }
}
