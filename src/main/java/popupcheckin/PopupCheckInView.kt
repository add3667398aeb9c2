package popupcheckin

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import screenstate.CheckInScreenState

/**
 * The check-in popup: one screen of the check-in at a time, in a card.
 */
interface PopupCheckInView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showScreen(state: CheckInScreenState)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}
