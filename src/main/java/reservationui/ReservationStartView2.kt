package reservationui

import app.reservation.ReservationStep
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/**
 * Host of the table reservation pages: shows the page of the current step.
 */
interface ReservationStartView2 : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStep(step: ReservationStep)
}
