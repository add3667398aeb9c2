package com.redmadrobot.plazius.model.converter

import ru.evnovel.guestapp.model.network.NWWorkingHours
import ru.evnovel.guestapp.model.place.WorkingHours

object OpeningHoursConverter {

    /**
     * The day is required. Missing flags count as false, so a day without flags and bounds shows
     * no hours.
     */
    fun fromNetwork(source: NWWorkingHours): WorkingHours {
        return WorkingHours(
            dayOfWeek = source.dayOfWeek.getOrDie("openingHours.dayOfWeek"),
            allDay = source.allDay ?: false,
            closed = source.closed ?: false,
            from = source.from,
            to = source.to
        )
    }
}
