/*
 * Commands of the reservation details page, each with a Moxy view-state strategy. Only the latest
 * data and processing commands are kept and replayed to a reattached view. Success, next step,
 * failure, error and close run once and are not replayed.
 */
package reservationui

import app.reservation.ReservationFinishData
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/**
 * Details page of the table reservation: the guest's name, phone and comment, then the request.
 */
interface ReservationFinishView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showFinishData(data: ReservationFinishData)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProcessing()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSuccess()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextStep()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showReservationFailed()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}
