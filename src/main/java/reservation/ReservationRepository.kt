/*
 * Maps domain reservation requests onto Api calls. Available times come back as "HH:mm" strings
 * and are parsed into LocalTime, while new reservations are sent as a network request object whose
 * date is wrapped in EvnovelDateTime.
 */
package reservation

import com.redmadrobot.plazius.model.app.reservation.ReservationRequest
import com.redmadrobot.plazius.model.app.reservation.ReservationTimesRequest
import com.redmadrobot.plazius.model.network.reservation.NWReservationRequest
import com.redmadrobot.plazius.network.Api
import io.reactivex.Completable
import io.reactivex.Single
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

class ReservationRepository(
  private val api: Api
) : app.repository2.ReservationRepository {

  /**
   * Joda formatters are immutable, so one instance is shared by every parse.
   */
  private val timeFormatter = DateTimeFormat.forPattern("HH:mm")

  override fun getReservationTimes(request: ReservationTimesRequest): Single<List<LocalTime>> {
    return api.getReservationTimes(
        request.organizationId,
        request.userId,
        request.date,
        request.guestsCount
    ).map {
      // Missing data or times yield an empty list, so the Single succeeds with no times instead of
      // failing.
      val times = it.data?.times.orEmpty()
      // "19:30" parses to LocalTime 19:30; a malformed string throws inside map and fails the
      // Single.
      times.map { timeFormatter.parseLocalTime(it) }
    }
  }

  override fun createReservation(request: ReservationRequest): Completable {
    return api.reserve(
        NWReservationRequest(
            request.organizationId,
            request.userId,
            EvnovelDateTime(request.date.toDateTime()),
            request.guestsCount,
            request.comment
        )
    )
  }
}
