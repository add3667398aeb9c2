package views

import com.arellomobile.mvp.MvpView
import com.redmadrobot.evnovel.model.app.UserInfo

/**
 * Contract of the support feedback form: the message, an email, attached pictures, and sending.
 */
interface FeedBackView : MvpView {

    fun showLoading()

    /**
     * Shows the form, prefilled from the guest's profile.
     */
    fun showContent(userInfo: UserInfo)

    /**
     * The guest's profile could not be loaded.
     */
    fun showStub()

    fun showError(message: String)

    fun showDescriptionError()

    fun showEmailError(text: String)

    fun setSendFeedBackButtonEnabled(enabled: Boolean)

    fun showPickPictureBottomSheet()

    fun navigateToCamera()

    fun navigateToGallery()

    fun requestCameraPermission()

    fun requestWriteExternalStoragePermission()

    fun showUploadingProgress()

    fun onSuccessUpload()
}
