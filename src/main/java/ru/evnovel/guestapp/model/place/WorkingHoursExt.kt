package ru.evnovel.guestapp.model.place

/**
 * True when [other] has the same schedule as [first] (all day, closed and the from/to bounds),
 * whatever day of the week each belongs to; false when [other] is null.
 */
fun eq(first: WorkingHours, other: WorkingHours?): Boolean =
    other != null &&
        first.allDay == other.allDay &&
        first.closed == other.closed &&
        first.from == other.from &&
        first.to == other.to
