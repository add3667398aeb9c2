package com.redmadrobot.plazius.model.app.reservation

import org.joda.time.LocalDateTime

/** A table the guest wants to reserve: where, when, for how many, with an optional comment. */
data class ReservationRequest(
    val organizationId: String,
    val userId: String,
    val date: LocalDateTime,
    val guestsCount: Int,
    val comment: String?
)
