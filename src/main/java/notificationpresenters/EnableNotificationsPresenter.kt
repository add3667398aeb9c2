package notificationpresenters

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.ui_data.notifications.EnableNotificationsParams
import notificationviews.EnableNotificationsView

/**
 * Presenter of the "turn on notifications" screen shown after paying at the place of [params]:
 * "enable" leads to the system settings, and once the guest is back from there, or closes the
 * screen, it closes.
 */
@InjectViewState
class EnableNotificationsPresenter(
    private val params: EnableNotificationsParams
) : BasePresenter<EnableNotificationsView>() {

    override fun onFirstViewAttach() {
        viewState.setupViews()
    }

    fun onEnableClicked() {
        viewState.openNotificationSettings()
    }

    fun onReturnFromSettings() {
        viewState.close()
    }

    fun onCloseClicked() {
        viewState.close()
    }
}
