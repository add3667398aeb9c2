/*
 * Drives the feedback screen. View callbacks go to FeedbackUseCase for checks, and the results
 * come back as calls on viewState. A send first runs validate, then tracks analytics, builds a
 * FeedbackInfo and uploads it, mapping the outcome to success or an error text. The profile stream
 * subscribed on first attach picks content or a stub, and reload only triggers a refresh of that
 * stream. All dependencies are field-injected in init.
 */
package app.feature.feedback

import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.feedback.FeedbackInfo
import com.redmadrobot.plazius.model.app.feedback.ImageInfo
import analytics.Analytics
import app.profile.interactor.ProfileInteractor
import app.profile.interactor.ProfileState
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import view.FeedBackView
import base.BasePresenter
import ru.evnovel.client.R
import utils.consume
import app.rx.ioToMainSingle
import resources.ResourceManager
import app.component.AppComponentHolder
import usecase.FeedbackUseCase
import usecase.FormValidation
import usecase.SendFeedbackAction

@InjectViewState
class FeedbackPresenter : BasePresenter<FeedBackView>() {
    //region FIELDS
    @Inject
    internal lateinit var resourceManager: ResourceManager
    @Inject
    lateinit var feedbackUseCase: FeedbackUseCase
    @Inject
    internal lateinit var profileInfoUseCase: ProfileInteractor
    @Inject
    internal lateinit var analytics: Analytics
    //endregion

    //region LIFECYCLE
    init {
        // Every lateinit field stays unset until this line, so no earlier initializer may touch
        // them.
        AppComponentHolder.instance.getProfile().inject(this)
    }
    //endregion

    //region INTERNAL
    private fun buildFeedbackInfo(
        message: String,
        email: String,
        images: List<ImageInfo>,
        appVersion: String
    ): FeedbackInfo = FeedbackInfo(
        message = message,
        email = email.takeIf { !it.isBlank() },
        images = images,
        appVersion = appVersion
    )

    /**
     * NetworkError gets the no-connection text; any other Error gets the generic feedback failure.
     */
    private fun processSendFeedBackAction(result: SendFeedbackAction) {
        when (result) {
            is SendFeedbackAction.Success -> viewState.onSuccessUpload()
            is SendFeedbackAction.NetworkError -> viewState.showError(
                resourceManager.getString(R.string.error_server_no_connection_text)
            )
            is SendFeedbackAction.Error -> viewState.showError(
                resourceManager.getString(R.string.feedback_error)
            )
        }
    }

    /**
     * Only LoadedState and EmptyState change the view; any other ProfileState is ignored.
     */
    private fun processGetUserInfo(state: ProfileState) {
        when (state) {
            is ProfileState.LoadedState -> viewState.showContent(state.userInfo)
            is ProfileState.EmptyState -> viewState.showStub()
        }
    }

    private fun sendFeedback(
        message: String,
        email: String,
        images: List<ImageInfo>,
        withLogs: Boolean
    ) {
        // The event gets the message, a blank-email flag and the image count (three attachments
        // give 3), not the email itself.
        analytics.track(Events.feedbackSendEvent(withLogs, message, email.isBlank(), images.size))

        // buildFeedbackInfo turns a blank email such as "  " into null, so it is sent as no email;
        // the app version is a fixed string.
        val feedbackInfo = buildFeedbackInfo(
            message = message,
            email = email,
            images = images,
            appVersion = "6.7.5"
        )
        // ioToMainSingle delivers the result on the main thread, and the progress indicator
        // appears when the subscription starts.
        safeSubscribe {
            feedbackUseCase.send(feedbackInfo)
                .ioToMainSingle()
                .doOnSubscribe { viewState.showUploadingProgress() }
                .subscribe(this::processSendFeedBackAction)
        }
    }
    //endregion

    //region CALLBACKS
    fun onFeedbackTextChanged(input: String) {
        feedbackUseCase.updateFeedback(input)
    }

    fun onFormChanged(feedback: String, email: String) {
        val enabled = feedbackUseCase.isFormValid(feedback, email)
        viewState.setSendFeedBackButtonEnabled(enabled)
    }

    /**
     * The guest stopped typing the email. It arrives off the main thread (after the view's
     * debounce), so a malformed address is pointed out on the main thread.
     */
    fun onEmailInputFinished(email: String) {
        // Nothing is shown when the address is well formed; the Disposable from scheduleDirect
        // goes through safeSubscribe.
        if (feedbackUseCase.isEmailMalformed(email)) {
            safeSubscribe {
                AndroidSchedulers.mainThread().scheduleDirect {
                    viewState.showEmailError(resourceManager.getString(R.string.feedback_error_email_edit))
                }
            }
        }
    }

    fun onCameraClicked() {
        viewState.navigateToCamera()
    }

    fun onGalleryClicked() {
        viewState.navigateToGallery()
    }

    fun onStoragePermissionNeeded() {
        viewState.requestWriteExternalStoragePermission()
    }

    fun onCameraPermissionNeeded() {
        viewState.requestCameraPermission()
    }

    fun onAddPhotoClicked() {
        viewState.showPickPictureBottomSheet()
    }

    fun showMaxAttachmentsError() {
        viewState.showError(
            resourceManager.getString(R.string.feedback_error_max_attachments)
        )
    }

    fun onSendClicked(
        message: String,
        email: String,
        images: List<ImageInfo>,
        withLogs: Boolean
    ) {
        // Only Valid reaches sendFeedback. EmailError.isEmpty picks between the empty-address and
        // malformed-address texts. Passing the when to consume makes it an expression, so the
        // compiler requires every case.
        when (val result = feedbackUseCase.validate(message, email)) {
            is FormValidation.DescriptionEmpty ->
                viewState.showDescriptionError()
            is FormValidation.EmailError ->
                viewState.showEmailError(
                    if (result.isEmpty)
                        resourceManager.getString(R.string.feedback_error_email_empty)
                    else
                        resourceManager.getString(R.string.feedback_error_email_edit)
                )
            is FormValidation.Valid ->
                sendFeedback(message, email, images, withLogs)
        }.consume()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analytics.track(Events.FEEDBACK_OPEN)
        safeSubscribe {
            // Profile states are observed on io and handed to processGetUserInfo on the main
            // thread.
            profileInfoUseCase
                .observeUserState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::processGetUserInfo)
        }
    }

    /**
     * reload subscribes to nothing itself; any resulting state reaches the view only through the
     * stream subscribed in onFirstViewAttach.
     */
    fun reload() {
        viewState.showLoading()
        profileInfoUseCase.refreshUserInfo()
    }
    //endregion
}
