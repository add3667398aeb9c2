package views

import com.arellomobile.mvp.MvpView
import com.redmadrobot.evnovel.model.app.UserInfo

/**
 * Contract of the profile editing screen: the guest's data, the avatar choice and the result of
 * saving.
 */
interface EditProfileView : MvpView {

    fun clearState()

    fun showLoading()

    fun showContent()

    /**
     * Fills the form with [userInfo]; [subscribedToPhoneVisibility] tells whether the guest agreed
     * to the service's advertising.
     */
    fun showContent(userInfo: UserInfo, subscribedToPhoneVisibility: Boolean)

    /**
     * Puts the form back to [userInfo] after a failed save.
     */
    fun resetState(userInfo: UserInfo)

    fun showError(message: String)

    fun showAvatarVariants()

    fun showCamera()

    /**
     * Opens the gallery; [checkPermission] asks for the storage permission first.
     */
    fun showGallery(checkPermission: Boolean)

    fun onEditSuccess()
}
