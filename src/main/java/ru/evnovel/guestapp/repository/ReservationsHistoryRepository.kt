package ru.evnovel.guestapp.repository

import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.model.reservation.Reservation

/**
 * The user's table reservations and the flag of a reservation just made on the web.
 */
interface ReservationsHistoryRepository {

    /**
     * One page of reservations starting at [offset]; [forceRefresh] skips what is cached.
     */
    fun getReservedPlaces(pageSize: Int, offset: Int, forceRefresh: Boolean): Single<List<Reservation>>

    fun cancelReservation(reservationId: String): Completable

    fun isReservationFinished(): Boolean

    fun setReservationFinished(finished: Boolean)
}
