/*
 * Presenter for the avatar screen. It injects an analytics tracker from the profile component when
 * constructed, records a screen-open event when the view reports it was shown, and turns the
 * user's choice of avatar type into the matching view command.
 */
package app.profile

import analytics.Analytics
import base.BasePresenter
import app.component.AppComponentHolder
import app.view.AvatarView
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.profile.AvatarMethod
import com.redmadrobot.plazius.model.ui_data.profile.AvatarTypeData
import javax.inject.Inject

/**
 * Презентер экрана установки аватарки пользователя
 */
@InjectViewState
class AvatarPresenter : BasePresenter<AvatarView>() {

    @Inject
    internal lateinit var analytics: Analytics

    init {
        AppComponentHolder.instance
            .getProfile()
            .inject(this)
    }

    private fun trackAvatarScreenOpen() {
        this.analytics.track(Events.PROFILE_CHANGE_AVATAR_SCREEN_OPEN)
    }

    fun onAvatarTypeClick(item: AvatarTypeData) {
        // Only GALLERY and CAMERA lead to a view action; any other avatar method is ignored.
        when (item.avatarMethod) {
            AvatarMethod.GALLERY -> this.viewState.openGallery()
            AvatarMethod.CAMERA -> this.viewState.showCamera()
            else -> Unit
        }
    }

    fun onAvatarScreenShown() {
        this.trackAvatarScreenOpen()
    }
}
