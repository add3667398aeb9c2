/*
 * Presents the details and finish stage of a reservation for one organization. On first attach it
 * tracks a screen event and subscribes to the ReservationUseCase state. Each emission renders the
 * finish data and then at most one of error, processing or success. User actions write the name
 * and comment into the use case and move the steps along, and the view is updated either through
 * the state stream or by direct calls.
 */
package app.reservation2

import base.BasePresenter
import booking.ReservationUseCase
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import app.component.AppComponentHolder
import javax.inject.Inject
import app.reservation.ReservationFinishData
import reservationui.ReservationFinishView
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.utils.getErrorMessage
import app.rx.ioToMainObservable
import analytics.Analytics
import timber.log.Timber

@InjectViewState
class ReservationFinishPresenter(
    private val organization: OrganizationInfo
) : BasePresenter<ReservationFinishView>() {

    @Inject
    internal lateinit var resourceManager: ResourceManager
    @Inject
    lateinit var reservationUseCase: ReservationUseCase
    @Inject
    internal lateinit var analytics: Analytics
    @Inject
    internal lateinit var crashReporter: CrashReporter

    init {
        AppComponentHolder
            .instance
            .getReservation()
            .inject(this)
    }

    private fun reserve(name: String, comment: String) {
        // Stores the details and then tells the view to move on directly, without waiting for a
        // new state emission.
        reservationUseCase.saveDetails(name, comment)
        viewState.showNextStep()
    }

    private fun showReservationError(error: Throwable) {
        // Builds a user-facing message from the error, with error_label as the fallback. The same
        // text goes to analytics before the code chooses what to show.
        val errorMessage: String = error.getErrorMessage(
            resourceManager,
            crashReporter,
            TAG,
            R.string.error_label
        )
        analytics.track(Events.reservationError(errorMessage))
        // ReservationFailedException gets its own screen. Other XException values show the
        // computed message, while any other throwable shows only the generic error_label text.
        when (error) {
            is XException -> {
                if (error is XException.ReservationFailedException) {
                    viewState.showReservationFailed()
                } else {
                    viewState.showError(errorMessage)
                }
            }
            else -> {
                viewState.showError(resourceManager.getString(R.string.error_label))
            }
        }
    }

    fun onDetailsConfirmed(name: String, comment: String) {
        reserve(name, comment)
    }

    fun onNextClicked(name: String, comment: String) {
        analytics.track(
            Events.reservationDetailsTapToNext(
                organization.id,
                organization.name
            )
        )
        // Unlike reserve, the view is not told to move on here; stepping is left to the use case.
        reservationUseCase.saveDetails(name, comment)
        reservationUseCase.nextStep()
    }

    fun onBackClicked() {
        reservationUseCase.nextStep()
    }

    fun onCommentChanged(comment: String) {
        reservationUseCase.setComment(comment, organization)
    }

    fun onCloseClick() {
        viewState.close()
    }

    fun onDetailsSubmitted(name: String, comment: String) {
        reserve(name, comment)
    }

    override fun onFirstViewAttach() {
        analytics.track(
            Events.reservationDetailsScreen(
                organization.id,
                organization.name
            )
        )
        safeSubscribe {
            reservationUseCase.getState().ioToMainObservable().subscribe(
                {
                    viewState.showFinishData(ReservationFinishData.fromState(it))
                    // Order matters here. An error wins over isProcessing, and success shows only
                    // when neither is set. A state with none of the three only updates the finish
                    // data.
                    val error = it.reservation.error
                    if (error != null) {
                        showReservationError(error)
                    } else if (it.reservation.isProcessing) {
                        viewState.showProcessing()
                    } else if (it.reservation.result != null) {
                        viewState.showSuccess()
                    }
                }, Timber.tag(TAG)::e
            )
        }
    }

    companion object {
        /**
         * Tag for this presenter's logs, also passed to getErrorMessage.
         */
        private const val TAG = "ReservationFinishPresenter"
    }
}
