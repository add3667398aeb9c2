/*
 * Declares the commands of the feedback form with their Moxy strategies. The screen state, the
 * field errors, the send button's enabled state and the upload progress use AddToEndSingleStrategy
 * and are replayed to a recreated view. The picker sheet, permission requests, leaving for the
 * camera or gallery, errors and the upload success use OneExecutionStateStrategy and run once.
 */
package view

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.evnovel.model.app.UserInfo

/**
 * The support feedback form (new and old screens): the user's contacts, the message, photos from
 * the camera or the gallery, and the upload of the form.
 */
interface FeedBackView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(userInfo: UserInfo)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStub()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    /**
     * Field errors are kept per method, so a recreated view shows the latest email error again
     * and, if it was called, the description error.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showEmailError(text: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showDescriptionError()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSendFeedBackButtonEnabled(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPickPictureBottomSheet()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestCameraPermission()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestWriteExternalStoragePermission()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToCamera()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToGallery()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showUploadingProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSuccessUpload()
}
