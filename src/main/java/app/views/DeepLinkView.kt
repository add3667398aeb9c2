package app.views

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.DeepLink

/**
 * The deep-link trampoline: it hands the link it was opened with (null when the link was not
 * understood) to the app's start.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface DeepLinkView : MvpView {

    fun openDeepLink(link: DeepLink?)
}
