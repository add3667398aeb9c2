package com.redmadrobot.plazius.model.app.reservation

import app.reservation.ReservationStep
import com.redmadrobot.evnovel.model.common.ProcessingState
import com.redmadrobot.plazius.model.app.OrganizationInfo
import org.joda.time.LocalDate
import org.joda.time.LocalTime

/**
 * Everything the table reservation flow has gathered so far: the place, the day, the time and the
 * number of guests, the times the place offers for that day, the guest's name, phone and comment,
 * and the state of the reservation request itself.
 */
data class ReservationState(
    val organization: OrganizationInfo,
    val date: LocalDate,
    val time: LocalTime? = null,
    val guestCount: Int,
    val times: ProcessingState<List<LocalTime>> = ProcessingState(),
    val name: String = "",
    val phone: String = "",
    val comment: String = "",
    val reservation: ProcessingState<Unit> = ProcessingState(),
    val step: ReservationStep = ReservationStep.Start
)
