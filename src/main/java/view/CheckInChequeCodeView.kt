/*
 * Declares the commands of the cheque-code check-in screen with their Moxy strategies. The setup
 * data and the loading flag use AddToEndSingleStrategy and are replayed to a recreated view.
 * Errors, the retry offer, leaving for the bill or split screen, and closing use
 * OneExecutionStateStrategy and run once.
 */
package view

import app.validation.CheckParams
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeData
import retry.RetryParams
import splitorder.SplitOrderParams

/**
 * Check-in by the code printed on the cheque (new and old fragments): the code entry, then the
 * bill or the split of the order the code opens.
 */
interface CheckInChequeCodeView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun initViews(data: CheckInChequeCodeData)

    /**
     * showLoading and hideLoading are separate commands, each keeping its latest call, so both may
     * be replayed and the view must apply them in queue order.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDialog(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTimeoutErrorWithRetry(message: String, params: RetryParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToCheckScreen(checkParams: CheckParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToSplitOrderScreen(params: SplitOrderParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}
