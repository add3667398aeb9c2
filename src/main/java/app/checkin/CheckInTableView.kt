package app.checkin

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo

/**
 * The table number screen: the place's logo and the other check-in way, then the screen the
 * guest goes on to.
 */
interface CheckInTableView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showTableData(data: CheckInTableData)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOrderWaitingScreen(params: OrderWaitingParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRpkCheckInScreen(organization: OrganizationCheckInInfo)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTalvoVioCheckInScreen(organization: OrganizationCheckInInfo)
}
