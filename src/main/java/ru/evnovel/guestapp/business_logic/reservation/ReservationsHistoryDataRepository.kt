/*
 * Pages through the user's reservations from the server and keeps loaded pages in memory. It also
 * reads and writes a reservation-finished flag in CommonStorage. A forced refresh or a completed
 * cancellation empties the page cache.
 */
package ru.evnovel.guestapp.business_logic.reservation

import com.redmadrobot.plazius.model.storage.CommonStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.model.converter.ReservationItemConverter
import ru.evnovel.guestapp.model.reservation.Reservation
import ru.evnovel.guestapp.repository.ReservationsHistoryRepository
import java.util.concurrent.ConcurrentHashMap

class ReservationsHistoryDataRepository(
    private val api: ApiHolder<Api>,
    private val storage: CommonStorage
) : ReservationsHistoryRepository {

    /** Pages already loaded, keyed by offset and page size. */
    private val pages = ConcurrentHashMap<Pair<Int, Int>, List<Reservation>>()

    override fun getReservedPlaces(pageSize: Int, offset: Int, forceRefresh: Boolean): Single<List<Reservation>> {
        // Offset and size together form the key, so offset 20 with size 10 and offset 20 with size
        // 20 are cached apart.
        val key = offset to pageSize
        if (forceRefresh) {
            // Every cached page is dropped, not only this key's, and the request then always goes
            // to the server.
            pages.clear()
        } else {
            // A cached page returns at once with no request; a page cached as an empty list still
            // counts as cached.
            pages[key]?.let { return Single.just(it) }
        }
        // A page is stored only on success, so a failed request leaves the cache as it was.
        return api.provide()
            .getReservations(offset, pageSize)
            .map { response -> ReservationItemConverter.fromNetworkList(response.data) }
            .doOnSuccess { pages[key] = it }
    }

    /** A cancelled reservation changes its status, so the loaded pages are dropped. */
    override fun cancelReservation(reservationId: String): Completable =
        api.provide()
            .cancelReservation(reservationId)
            .doOnComplete { pages.clear() }

    override fun isReservationFinished(): Boolean = storage.isReservationFinished()

    override fun setReservationFinished(finished: Boolean) = storage.setReservationFinished(finished)
}
