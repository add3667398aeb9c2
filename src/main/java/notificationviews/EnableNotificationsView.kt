package notificationviews

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/**
 * The "turn on notifications" screen shown after a payment.
 */
interface EnableNotificationsView : MvpView {

    /** Sets the screen up (toolbar, buttons, confetti). */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setupViews()

    /** Opens the system notification settings of the app. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openNotificationSettings()

    /** Closes the screen. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}
