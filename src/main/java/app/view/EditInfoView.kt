package app.view

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.evnovel.model.app.UserInfo

/**
 * Editing the profile (new and old screens): the user's data, the avatar from the camera or the
 * gallery, and saving.
 */
interface EditInfoView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent()

    /** The loaded profile; [subscribedToPhoneVisibility] is the ads agreement of its phone. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(userInfo: UserInfo, subscribedToPhoneVisibility: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun resetState(userInfo: UserInfo)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun clearState()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAvatarVariants()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCamera()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onEditSuccess()
}
