package com.redmadrobot.plazius.model.app.reservation

import org.joda.time.LocalDate

/** Asks which times of a day a place can seat the given number of guests. */
data class ReservationTimesRequest(
    val organizationId: String,
    val userId: String,
    val date: LocalDate,
    val guestsCount: Int
)
