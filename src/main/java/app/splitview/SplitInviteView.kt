package app.splitview

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.common.Url
import splitorder.SplitOrderParams

/**
 * The invite to a friend's split bill: the place's logo and the invite text, then the split
 * screen, the sign-in or the main screen.
 */
interface SplitInviteView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(message: String, logoUrl: Url?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToSplitScreen(params: SplitOrderParams)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToMainScreen()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToAuthorizationScreen()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorAndSwitchToMainScreen(message: String)
}
