package ru.evnovel.guestapp.utils

import app.rx.currentDayOfWeek
import formatting.WorkingHoursFormatter
import org.joda.time.LocalTime
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.place.WorkingHours
import ru.evnovel.guestapp.model.place.WorkingHoursInfo

/**
 * Whether the place with these opening hours is open now, with its texts from [resourceManager];
 * null when the hours do not say anything about today.
 */
fun getWorkingHoursInfo(workingHours: List<WorkingHours>?, resourceManager: ResourceManager): WorkingHoursInfo? =
    getWorkingHoursInfo(workingHours) { id, args -> resourceManager.getString(id, *args) }

/** The same as the other form, with its texts from [formatter]. */
fun getWorkingHoursInfo(workingHours: List<WorkingHours>?, formatter: WorkingHoursFormatter): WorkingHoursInfo? =
    getWorkingHoursInfo(workingHours) { id, args -> formatter.getString(id, *args) }

private fun getWorkingHoursInfo(
    workingHours: List<WorkingHours>?,
    getString: (Int, Array<out Any>) -> String
): WorkingHoursInfo? {
    val today = workingHours?.firstOrNull { it.dayOfWeek == currentDayOfWeek() } ?: return null
    val from = today.from?.value?.toLocalTime()
    val to = today.to?.value?.toLocalTime()
    return when {
        today.closed -> WorkingHoursInfo(getString(R.string.working_hours_label_closed, emptyArray()), true, null)
        today.allDay -> WorkingHoursInfo(getString(R.string.working_hours_label_all_day, emptyArray()), false, null)
        from == null || to == null -> null
        isOpen(LocalTime.now(), from, to) -> WorkingHoursInfo(
            getString(R.string.working_hours_label_open_until, arrayOf(to.toString(TIME_PATTERN))),
            false,
            null
        )
        else -> WorkingHoursInfo(
            getString(R.string.working_hours_label_closed, emptyArray()),
            true,
            getString(R.string.working_hours_label_opens_at, arrayOf(from.toString(TIME_PATTERN)))
        )
    }
}

/** Open between [from] and [to]; hours past midnight (e.g. 18:00–02:00) wrap over it. */
private fun isOpen(now: LocalTime, from: LocalTime, to: LocalTime): Boolean =
    if (from < to) now >= from && now < to else now >= from || now < to

private const val TIME_PATTERN = "HH:mm"
