/*
 * Renders the reservation use case's state as the success page each time the state stream emits,
 * and closes the view when continue is tapped. Errors from the stream are only logged.
 */
package app.reservation2

import app.component.AppComponentHolder
import app.reservation.ReservationSuccessData
import app.rx.ioToMainObservable
import app.views.ReservationSuccessView
import base.BasePresenter
import booking.ReservationUseCase
import com.arellomobile.mvp.InjectViewState
import javax.inject.Inject
import timber.log.Timber

/**
 * Presenter of the last reservation page: shows what was reserved and closes the flow.
 */
@InjectViewState
class ReservationSuccessPresenter : BasePresenter<ReservationSuccessView>() {

    @Inject
    lateinit var reservationUseCase: ReservationUseCase

    init {
        // Injection runs in init, so reservationUseCase is set before onFirstViewAttach
        // subscribes. The component comes from the same getReservation() call the first page uses.
        AppComponentHolder.instance.getReservation().inject(this)
    }

    override fun onFirstViewAttach() {
        safeSubscribe {
            // Each emitted state re-renders the page. An error ends the stream after one log under
            // TAG and leaves the page as last shown.
            reservationUseCase.getState()
                .ioToMainObservable()
                .subscribe({ viewState.showSuccess(ReservationSuccessData.fromState(it)) }, Timber.tag(TAG)::e)
        }
    }

    fun onContinueClick() {
        viewState.close()
    }

    companion object {
        private const val TAG = "ReservationSuccessPresenter"
    }
}
