/*
 * Stores an Int list as comma-joined text and parses it back.
 */
package ru.evnovel.guestapp.model.db_converter

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class IntListStorageConverter {
    companion object {
        private const val PATTERN = "HH:mm:ss"

        private val formatter: DateTimeFormatter = DateTimeFormat.forPattern(PATTERN)

        @JvmStatic
        fun listToString(objects: List<Int>): String {
            // An input of [3, 10, 42] gives "3,10,42", and an empty list gives "", which
            // stringToList maps back to an empty list.
            return objects.joinToString(",")
        }

        @JvmStatic
        fun stringToList(str: String?): List<Int> {
            // An empty list is stored as an empty string
            return str?.takeIf { it.isNotEmpty() }?.split(",")?.map { it.toInt() } ?: emptyList()
        }
    }
}
