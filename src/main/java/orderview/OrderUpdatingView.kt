/*
 * Declares the commands that the presenter of the live order sends to its screen. Moxy queues each
 * call in the view state under the strategy on its method. The screen states keep their latest
 * call and are replayed to a view that attaches again: loading, content, the order, the waiting
 * state, the hint and the refresh indicator. Errors, dialogs and navigation run once.
 */
package orderview

import app.validation.CheckParams
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import orderstate.OrderState
import splitorder.SplitOrderParams

/**
 * The live order at the table (new screen): its items as the venue adds them, then the bill,
 * the split, or leaving the table.
 */
interface OrderUpdatingView : MvpView {

    /**
     * showLoading, showContent and showOrderItemsWaitingState are separate commands, so each keeps
     * only its own latest call. A view that attaches again replays them in the order they were
     * last issued, and the last one wins.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOrder(orderState: OrderState)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOrderItemsWaitingState()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSplitHint()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun toggleSwipeRefresh(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorSnack(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDialog(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorAndExit(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showExitDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConfirmPaymentDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmailDialog(orderId: String, orgId: String, orgName: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCheckScreen(params: CheckParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToSplitOrder(splitOrderParams: SplitOrderParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}
