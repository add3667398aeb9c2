package notificationviews

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/**
 * The prompt after a payment to turn the app's notifications on: it opens the system settings
 * of the app's notifications or closes.
 */
interface EnableNotificationsView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setupViews()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openNotificationSettings()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}
