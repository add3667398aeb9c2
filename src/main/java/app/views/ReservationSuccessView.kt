package app.views

import app.reservation.ReservationSuccessData
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/**
 * Last page of the table reservation: what was reserved, where and when.
 */
interface ReservationSuccessView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSuccess(data: ReservationSuccessData)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}
