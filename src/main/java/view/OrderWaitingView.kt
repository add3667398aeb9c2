package view

import app.validation.CheckParams
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import splitorder.SplitOrderParams

/**
 * Waiting at the table for the order to be attached (new and old screens): it leaves for the
 * order, the bill or the split once the visit has one.
 */
interface OrderWaitingView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun toggleSwipeRefresh(on: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorSnack(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDialog(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorTableDialog(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToOrderScreen(params: OrderUpdatingParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToCheckScreen(params: CheckParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToSplitOrderScreen(splitOrderParams: SplitOrderParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}
