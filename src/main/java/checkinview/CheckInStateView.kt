package checkinview

import checkinparams.CheckInState
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/**
 * The check-in host screen: shows the check-in screen the place's way of checking in calls for;
 * once, as the restored fragments keep it afterwards.
 */
interface CheckInStateView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showState(state: CheckInState)
}
