/*
 * Exposes a paged list of the user's past reservations, along with cancelling a reservation and a
 * finished flag kept in the repository. A single paginator owns the paging: it is built with a
 * fetcher and starts its first load at construction. After that, loadNext, loadPrev and reload
 * drive it, and its states stream to subscribers.
 */
package ru.evnovel.guestapp.usecase.user.profile.reservation

import app.paginator.PageState
import app.paginator.Paginator
import app.rx.ioToMainObservable
import app.visits.DisposableScope
import io.reactivex.Completable
import io.reactivex.Observable
import ru.evnovel.guestapp.model.reservation.Reservation
import ru.evnovel.guestapp.repository.ReservationsHistoryRepository

class ReservationsHistoryUseCase(
    private val reservationsHistoryRepository: ReservationsHistoryRepository
) : DisposableScope() {

    private val paginator = Paginator.create<Reservation, Unit> {
        // The paginator's first argument is ignored, and the repository takes the page size before
        // the page number.
        setApiFetcher { _, page, pageSize, forceRefresh ->
            reservationsHistoryRepository.getReservedPlaces(pageSize, page, forceRefresh)
        }
    }

    init {
        paginator.reload()
    }

    fun subscribeToHistoryObservable(): Observable<PageState<Reservation, Unit>> {
        return paginator.states.ioToMainObservable()
    }

    fun isReservationFinshed(): Boolean {
        return reservationsHistoryRepository.isReservationFinished()
    }

    fun setReservationFinished(finished: Boolean) {
        reservationsHistoryRepository.setReservationFinished(finished)
    }

    fun loadNext() {
        paginator.next()
    }

    fun loadPrev() {
        paginator.prev()
    }

    fun reload() {
        paginator.reload()
    }

    fun cancelReservation(reservationId: String): Completable {
        return reservationsHistoryRepository.cancelReservation(reservationId)
    }

    /**
     * Disposes the paginator that every loading method here relies on.
     */
    fun clear() {
        paginator.dispose()
    }
}
