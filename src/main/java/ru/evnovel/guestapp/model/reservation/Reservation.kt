package ru.evnovel.guestapp.model.reservation

import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import java.io.Serializable

/**
 * A table reservation the guest made at a place ([placeId] is the place's catalogue id). It is
 * active while it is new or confirmed; [reservationUrl] is where the place takes reservations
 * again.
 */
data class Reservation(
    val id: String,
    val placeId: Long,
    val name: String,
    val address: String,
    val cover: String,
    val time: EvnovelDateTime,
    val guests: Int,
    val status: Status,
    val hasDeposit: Boolean,
    val phone: String,
    val reservationUrl: String?
) : Serializable {

    val isActive: Boolean
        get() = status == Status.NEW || status == Status.CONFIRMED

    enum class Status {
        NEW,
        CONFIRMED,
        CANCELLED,
        COMPLETED
    }
}
