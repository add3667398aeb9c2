package app.splitview

import app.validation.CheckParams
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import splitorder.SplitOrderParams

/**
 * Waiting for the guest's own sub-order of a split bill, then paying it.
 */
interface SubOrderView : MvpView {

    /** The error dialog; its [message] (the sub-order's id, when known) comes back on close. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showErrorDialog(title: String?, message: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToPaymentScreen(params: CheckParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToSplitScreen(params: SplitOrderParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToOrderUpdatingScreen(params: OrderUpdatingParams)
}
