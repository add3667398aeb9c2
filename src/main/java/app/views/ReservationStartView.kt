package app.views

import app.reservation.ReservationStartData
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import org.joda.time.DateTime

/**
 * First page of the table reservation: the day, the number of guests and the time.
 */
interface ReservationStartView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun render(data: ReservationStartData)

    /** Tells the hosts of the page that the guest goes on to the details. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun notifyReservationManagers()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDatePicker(currentDate: DateTime, minDate: DateTime, maxDate: DateTime)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showGuestPicker(guestsCount: Int, guestItems: List<Int>)
}
