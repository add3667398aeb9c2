package utils

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Formats the dates the profile shows (the birthday) as day, month and year.
 */
object DateFormatter {

    private val dateFormat = DateTimeFormat.forPattern("dd.MM.yyyy")

    fun format(date: DateTime): String = dateFormat.print(date)
}
