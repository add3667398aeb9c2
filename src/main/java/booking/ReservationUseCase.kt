package booking

import analytics.Analytics
import app.repository2.ReservationRepository
import app.repository2.UserProfileRepository
import app.reservation.ReservationStep
import com.redmadrobot.evnovel.model.common.ProcessingState
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.reservation.ReservationRequest
import com.redmadrobot.plazius.model.app.reservation.ReservationState
import com.redmadrobot.plazius.model.app.reservation.ReservationTimesRequest
import com.redmadrobot.plazius.model.storage.PersistentStorage
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import resources.ResourceManager
import timber.log.Timber

/**
 * The table reservation flow: keeps the [ReservationState] the reservation screens render, loads
 * the times the place offers for the chosen day and number of guests, and sends the reservation.
 * The flow goes Start (day, guests, time) -> Details (name, comment) -> Success.
 */
class ReservationUseCase(
    private val resourceManager: ResourceManager,
    private val reservationRepository: ReservationRepository,
    private val profileRepository: UserProfileRepository,
    private val storage: PersistentStorage,
    private val analytics: Analytics
) {

    private val state = BehaviorSubject.create<ReservationState>()

    private val disposables = CompositeDisposable()

    /** Emits the current state and every change of it. */
    fun getState(): Observable<ReservationState> = state

    /** Guest counts the guest picker offers. */
    val guestItems: List<Int> = (1..MAX_GUESTS).toList()

    /** The first day a table can be reserved for: today. */
    fun minDate(): LocalDate = LocalDate.now()

    /** The last day a table can be reserved for. */
    fun maxDate(): LocalDate = LocalDate.now().plusDays(MAX_DAYS_AHEAD)

    /**
     * Starts a new reservation at [organization] for today and [DEFAULT_GUESTS] guests, fills the
     * guest's name and phone from the profile and loads the day's times.
     */
    fun start(organization: OrganizationInfo) {
        disposables.clear()
        state.onNext(ReservationState(organization = organization, date = LocalDate.now(), guestCount = DEFAULT_GUESTS))
        disposables.add(
            profileRepository.getUserInfo2()
                .subscribeOn(Schedulers.io())
                .subscribe({ user ->
                    update { it.copy(name = it.name.ifEmpty { user.name.orEmpty() }, phone = user.phone) }
                }, Timber.tag(TAG)::e)
        )
        loadTimes()
    }

    fun setDate(date: LocalDate) {
        update { it.copy(date = date, time = null) }
        loadTimes()
    }

    fun setGuestsCount(guestsCount: Int) {
        update { it.copy(guestCount = guestsCount, time = null) }
        loadTimes()
    }

    fun setTime(time: LocalTime) {
        update { it.copy(time = time) }
    }

    /** Loads the times offered for the chosen day and number of guests again. */
    fun loadTimes() {
        val current = state.value ?: return
        update { it.copy(times = ProcessingState(isProcessing = true)) }
        disposables.add(
            reservationRepository.getReservationTimes(
                ReservationTimesRequest(
                    organizationId = current.organization.id,
                    userId = storage.secureStorage().getUserId().orEmpty(),
                    date = current.date,
                    guestsCount = current.guestCount
                )
            )
                .subscribeOn(Schedulers.io())
                .subscribe({ times ->
                    // An answer for a day or guest count changed meanwhile is dropped.
                    update {
                        if (it.date == current.date && it.guestCount == current.guestCount) {
                            it.copy(times = ProcessingState(result = times))
                        } else {
                            it
                        }
                    }
                }, { error ->
                    update {
                        if (it.date == current.date && it.guestCount == current.guestCount) {
                            it.copy(times = ProcessingState(error = error))
                        } else {
                            it
                        }
                    }
                })
        )
    }

    fun saveDetails(name: String, comment: String) {
        update { it.copy(name = name, comment = comment) }
    }

    fun setComment(comment: String, organization: OrganizationInfo) {
        update { it.copy(comment = comment) }
    }

    /**
     * Moves the flow on: from Start to Details; from Details it sends the reservation, and its
     * success moves the flow to Success.
     */
    fun nextStep() {
        val current = state.value ?: return
        when (current.step) {
            ReservationStep.Start -> update { it.copy(step = ReservationStep.Details) }
            ReservationStep.Details -> reserve(current)
            ReservationStep.Success -> Unit
        }
    }

    private fun reserve(current: ReservationState) {
        val time = current.time ?: return
        if (current.reservation.isProcessing) return
        update { it.copy(reservation = ProcessingState(isProcessing = true)) }
        disposables.add(
            reservationRepository.createReservation(
                ReservationRequest(
                    organizationId = current.organization.id,
                    userId = storage.secureStorage().getUserId().orEmpty(),
                    date = current.date.toLocalDateTime(time),
                    guestsCount = current.guestCount,
                    comment = current.comment.ifEmpty { null }
                )
            )
                .subscribeOn(Schedulers.io())
                .subscribe({
                    update { it.copy(reservation = ProcessingState(result = Unit), step = ReservationStep.Success) }
                }, { error ->
                    update { it.copy(reservation = ProcessingState(error = error)) }
                })
        )
    }

    private fun update(change: (ReservationState) -> ReservationState) {
        synchronized(state) {
            state.value?.let { old -> change(old).takeIf { it != old }?.let(state::onNext) }
        }
    }

    companion object {
        private const val TAG = "ReservationUseCase"
        private const val DEFAULT_GUESTS = 2
        private const val MAX_GUESTS = 20
        private const val MAX_DAYS_AHEAD = 60
    }
}
