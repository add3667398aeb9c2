package lc

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.DeepLink

/**
 * The dynamic-link trampoline: the screen resolves the link it was opened with and opens it (null: a link the app does not know).
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface FirebaseRouterView : MvpView {

    /** Resolves the dynamic link (or the plain link) the screen was opened with into [callback]. */
    fun getDeepLink(callback: (DeepLink?) -> Unit)

    /** Opens the app at [link]. */
    fun openDeepLink(link: DeepLink?)
}
