/*
 * Handles table reservations: a times request yields a list of Joda LocalTime values, and a
 * reservation request returns a Completable.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.reservation.ReservationRequest
import com.redmadrobot.plazius.model.app.reservation.ReservationTimesRequest
import io.reactivex.Completable
import io.reactivex.Single
import org.joda.time.LocalTime

interface ReservationRepository {
    fun getReservationTimes(request: ReservationTimesRequest): Single<List<LocalTime>>
    fun createReservation(request: ReservationRequest): Completable
}
