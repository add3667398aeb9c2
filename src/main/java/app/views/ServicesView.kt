package app.views

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo

/**
 * The services of a place offered on check-in: check in with a payment code or at a table, a
 * preorder or a delivery.
 */
interface ServicesView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun bindPlace(info: OrganizationCheckInInfo)

    /** Hands the place over to the hosts that check in with a payment code. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun notifyRpkRouters(organization: OrganizationCheckInInfo)

    /** Hands the place over to the hosts that check in at a table. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun notifyTableRouters(organization: OrganizationCheckInInfo)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openPreorder(organization: OrganizationCheckInInfo)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openDelivery(organization: OrganizationCheckInInfo)
}
