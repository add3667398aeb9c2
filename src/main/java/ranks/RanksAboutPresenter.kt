package ranks

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.OrganizationInfo
import logging.Logger

/**
 * Presenter of the screen that explains ranks at a place. The screen itself opens the system
 * notification settings; the presenter is told of it so the step is logged for the place.
 */
@InjectViewState
class RanksAboutPresenter(
    private val organizationInfo: OrganizationInfo
) : BasePresenter<MvpView>() {

    /**
     * Called just before the screen opens the notification settings.
     */
    fun onNotificationSettingsClicked() {
        Logger.log(TAG, "Notification settings opened from ranks info of ${organizationInfo.id}")
    }

    companion object {
        private const val TAG = "RanksAboutPresenter"
    }
}
