/*
 * Tracks which reservation step is shown and mirrors it to the view. On first attach it starts the
 * use case for the organization and shows Start. Each show method updates currentStep, so that
 * onBackPressed can send the close event that matches the step on screen.
 */
package app.reservation2

import base.BasePresenter
import booking.ReservationUseCase
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import app.component.AppComponentHolder
import javax.inject.Inject
import app.reservation.ReservationStep
import reservationui.ReservationStartView2
import analytics.Analytics
import timber.log.Timber

@InjectViewState
class ReservationStartPresenter(
    organizationInfo: OrganizationInfo
) : BasePresenter<ReservationStartView2>() {

    private val organization: OrganizationInfo = organizationInfo
    /**
     * Starts at Start, so a back press before any show call still sends the start-close event.
     */
    private var currentStep: ReservationStep = ReservationStep.Start

    @Inject
    lateinit var reservationUseCase: ReservationUseCase
    @Inject
    internal lateinit var analytics: Analytics

    init {
        AppComponentHolder.instance.getReservation().inject(this)
    }

    fun showDetails() {
        currentStep = ReservationStep.Details
        viewState.showStep(currentStep)
    }

    fun showStart() {
        currentStep = ReservationStep.Start
        viewState.showStep(currentStep)
    }

    fun showSuccess() {
        currentStep = ReservationStep.Success
        viewState.showStep(currentStep)
    }

    fun onBackPressed() {
        // Only records analytics, and nothing here closes the screen. Start and Details each send
        // their own close event, while Success sends nothing and only logs a warning.
        when (currentStep) {
            ReservationStep.Start -> analytics.track(
                Events.reservationStartTapToClose(
                    organization.id,
                    organization.name
                )
            )
            ReservationStep.Details -> analytics.track(
                Events.reservationDetailsTapToClose(
                    organization.id,
                    organization.name
                )
            )
            ReservationStep.Success -> {
                Timber.tag(TAG).w("don't send event on $currentStep state")
            }
        }
    }

    override fun onFirstViewAttach() {
        // Starts the reservation for this organization before the first step is displayed.
        reservationUseCase.start(organization)
        showStart()
    }

    companion object {
        private const val TAG = "ReservationPresenter"
    }
}
