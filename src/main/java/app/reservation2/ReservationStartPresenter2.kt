package app.reservation2

import analytics.Analytics
import app.component.AppComponentHolder
import app.reservation.ReservationStartData
import app.reservation.ReservationStartTimeItem
import app.rx.ioToMainObservable
import app.views.ReservationStartView
import base.BasePresenter
import booking.ReservationUseCase
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.reservation.ReservationState
import javax.inject.Inject
import org.joda.time.LocalDate
import timber.log.Timber

/**
 * Presenter of the first reservation page: the guest picks the day, the number of guests and one
 * of the times the place offers; "next" goes on to the details, or loads the times again after
 * they failed to load.
 */
@InjectViewState
class ReservationStartPresenter2(
    private val organization: OrganizationInfo
) : BasePresenter<ReservationStartView>() {

    @Inject
    lateinit var reservationUseCase: ReservationUseCase

    @Inject
    internal lateinit var analytics: Analytics

    /** The last state rendered; the pickers open on its values. */
    private var state: ReservationState? = null

    init {
        AppComponentHolder.instance.getReservation().inject(this)
    }

    override fun onFirstViewAttach() {
        safeSubscribe {
            reservationUseCase.getState()
                .ioToMainObservable()
                .subscribe({
                    state = it
                    viewState.render(ReservationStartData.fromState(it))
                }, Timber.tag(TAG)::e)
        }
    }

    fun onDateClick() {
        val current = state ?: return
        viewState.showDatePicker(
            current.date.toDateTimeAtStartOfDay(),
            reservationUseCase.minDate().toDateTimeAtStartOfDay(),
            reservationUseCase.maxDate().toDateTimeAtStartOfDay()
        )
    }

    /**
     * [monthOfYear] comes from the date picker, zero-based.
     */
    fun onDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        reservationUseCase.setDate(LocalDate(year, monthOfYear + 1, dayOfMonth))
    }

    fun onGuestsClick() {
        val current = state ?: return
        viewState.showGuestPicker(current.guestCount, reservationUseCase.guestItems)
    }

    fun onGuestsCountSelected(guestsCount: Int) {
        reservationUseCase.setGuestsCount(guestsCount)
    }

    fun onTimeSelected(item: ReservationStartTimeItem) {
        reservationUseCase.setTime(item.time)
    }

    fun onNextClick() {
        val current = state ?: return
        if (current.times.error != null) {
            reservationUseCase.loadTimes()
        } else {
            reservationUseCase.nextStep()
            viewState.notifyReservationManagers()
        }
    }

    companion object {
        private const val TAG = "ReservationStartPresenter2"
    }
}
