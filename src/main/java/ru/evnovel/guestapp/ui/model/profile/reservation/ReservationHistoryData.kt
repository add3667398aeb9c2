/*
 * Rows of a reservation history list: either a header flagged active or not, or one reservation.
 */
package ru.evnovel.guestapp.ui.model.profile.reservation

import ru.evnovel.guestapp.model.reservation.Reservation

sealed class ReservationHistoryData {

    data class ReservationHistoryHeader(val isActive: Boolean): ReservationHistoryData()

    data class ReservationHistoryItem(val reservation: Reservation): ReservationHistoryData()
}
