/*
 * Runs the feedback form. The form has a problem or improvement choice, a description, a reply
 * email and attached images. Each user action goes to FeedbackPresenter, which answers through the
 * FeedBackView methods to show loading, content, errors or the image picker sheet. To attach an
 * image, the presenter first checks permission, then calls navigateToCamera or navigateToGallery.
 * The picker's result comes back through onActivityResult and imagePickerCallback into
 * previewPickerButtonsContainer. cameraImagePath is saved and restored with the instance state, so
 * a camera photo can still be delivered after the activity is recreated.
 */
package ru.evnovel.guestapp.ui.activity.feedback

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import com.arellomobile.mvp.presenter.InjectPresenter
import com.jakewharton.rxbinding2.widget.RxTextView
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.app.feedback.ImageInfo
import com.redmadrobot.plazius.ui.activity.BaseActivity
import app.feature.feedback.FeedbackPresenter
import utils.KeyboardUtils
import app.rx.subscribeObservable
import utils.tintNavigationIcon
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import view.FeedBackView
import kotlinx.android.synthetic.main.activity_feedback_layout_x.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.dialog.chooseimage.ChooseImageActionsCallback
import ru.evnovel.guestapp.ui.dialog.chooseimage.ChooseImageActionsDialog
import java.util.concurrent.TimeUnit
import timber.log.Timber
import com.kbeanie.multipicker.api.CameraImagePicker
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback

@RuntimePermissions
class FeedBackActivity : BaseActivity(), FeedBackView, ChooseImageActionsCallback {
    /**
     * Feedback category. applyState keeps the two radio buttons mutually exclusive.
     */
    enum class CheckState {
        PROBLEM,
        IMPROVEMENT
    }

    /**
     * Assigned in initViews. Calling navigateToGallery or reaching onActivityResult before then
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var galleryImagePicker: ImagePicker
    /**
     * Nullable because navigateToCamera creates it lazily and onActivityResult may replace it with
     * one built from the saved path.
     */
    private var cameraImagePicker: CameraImagePicker? = null
    /**
     * Output path returned by pickImage. It is stored under "photo_path" in onSaveInstanceState,
     * so the camera result can still be decoded after recreation.
     */
    private var cameraImagePath: String? = null

    @InjectPresenter
    internal lateinit var presenter: FeedbackPresenter

    /**
     * Both pickers share this callback. Only the first chosen image is used, and an empty list
     * would make images[0] throw.
     */
    private val imagePickerCallback = object : ImagePickerCallback {
        override fun onError(message: String) {
            Timber.tag(TAG).d(message)
        }

        override fun onImagesChosen(images: List<ChosenImage>) {
            // The path and byte size become the ImageInfo held by the preview container, whose
            // paths sendFeedback later sends.
            val destFile = images[0].originalPath
            val fileSizeInBytes = images[0].size
            val imageModel = ImageInfo(destFile, fileSizeInBytes)
            previewPickerButtonsContainer.addImage(imageModel)
        }
    }

    /**
     * Sets both buttons explicitly. sendFeedback reads only radioProblemRadioButton, so
     * IMPROVEMENT is sent as false.
     */
    fun applyState(state: CheckState) {
        val problemChecked = (state == CheckState.PROBLEM)
        radioProblemRadioButton.isChecked = problemChecked
        radioImprovementRadioButton.isChecked = !problemChecked
    }

    fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        tintNavigationIcon(toolbar, R.color.black)
        setTitle(R.string.feedback_toolbar_title)
    }

    /**
     * Must run after setContentView because it touches the inflated views. Each Rx subscription is
     * passed to safeSubscribe.
     */
    fun initViews() {
        galleryImagePicker = ImagePicker(this@FeedBackActivity).apply {
            // Gallery images are limited to 1920 px on each side, and no thumbnails are made.
            ensureMaxSize(IMAGES_SIZE_LIMIT_IN_PX, IMAGES_SIZE_LIMIT_IN_PX)
            shouldGenerateThumbnails(false)

        }
        cameraImagePicker = CameraImagePicker(this@FeedBackActivity)
        // Leaving a field clears its error, and so does any edit. A shown error therefore lasts
        // only until the user returns to that field.
        activity_feedback_layout_edit_text.onFocusChangeListener = View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
            if (!hasFocus) descriptionTextInputLayout.error = ""
        }

        email_to_response.onFocusChangeListener = View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
            if (!hasFocus) emailTextInputLayout.error = ""
        }

        safeSubscribe {
            RxTextView.afterTextChangeEvents(email_to_response).subscribe {
                emailTextInputLayout.error = ""
            }
        }

        safeSubscribe {
            RxTextView.afterTextChangeEvents(activity_feedback_layout_edit_text).subscribe {
                descriptionTextInputLayout.error = ""
            }
        }

        applyState(CheckState.PROBLEM)

        // Initial focus goes to the title rather than to either input field.
        feedbackTitleTextView.requestFocus()
        radioProblemRadioButton.setOnClickListener { applyState(CheckState.PROBLEM) }
        radioImprovementRadioButton.setOnClickListener { applyState(CheckState.IMPROVEMENT) }
        sendButton.setOnClickListener {
            sendFeedback()
        }

        // RxTextView emits the current text on subscribe, so combineLatest fires at once. After
        // that it passes the (description, email) pair to the presenter on every edit of either
        // field.
        safeSubscribe {
            Observable.combineLatest(RxTextView.afterTextChangeEvents(activity_feedback_layout_edit_text).map { it.editable().toString() },
                    RxTextView.afterTextChangeEvents(email_to_response).map { it.editable().toString() }, BiFunction<String, String, Pair<String, String>> { feedback, email ->
                feedback to email
            }).subscribeObservable {
                presenter.onFormChanged(it.first, it.second)
            }
        }

        safeSubscribe {
            // Pressing the keyboard's Done action on the description submits, just like the send
            // button.
            RxTextView.editorActions(activity_feedback_layout_edit_text).subscribe {
                if (it == EditorInfo.IME_ACTION_DONE) {
                    sendFeedback()
                }
            }
        }

        addPhotoButton.setOnClickListener {
            presenter.reload()
        }
        // Taps on the preview container's add slot and its size-limit callback both go to the
        // presenter, which decides what to show.
        previewPickerButtonsContainer.addClickListener = {
            presenter.onAddPhotoClicked()
        }
        previewPickerButtonsContainer.sizeImagesObserver = {
            presenter.showMaxAttachmentsError()
        }

        safeSubscribe {
            RxTextView.afterTextChangeEvents(email_to_response)
                    .skip(1) // skip the initial value of the edit text
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .map { it.view().text.toString() }
                    .subscribe(presenter::onEmailInputFinished)
        }
    }

    /**
     * Reads the form as it stands at the moment of sending. The last argument is true when PROBLEM
     * is selected.
     */
    private fun sendFeedback() {
        KeyboardUtils.hideKeyboard(this)
        val feedbackText = activity_feedback_layout_edit_text.text.toString()
        val emailText = email_to_response.text.toString()
        presenter.onSendClicked(feedbackText, emailText,
                previewPickerButtonsContainer.getImagesPaths(),
                radioProblemRadioButton.isChecked)
    }

    /**
     * The path is stored before the camera opens, since onActivityResult needs it to find the
     * photo.
     */
    override fun navigateToCamera() {
        if (cameraImagePicker == null) {
            cameraImagePicker = CameraImagePicker(this)
        }

        cameraImagePicker?.setImagePickerCallback(imagePickerCallback)
        cameraImagePath = cameraImagePicker?.pickImage()
    }

    override fun navigateToGallery() {
        galleryImagePicker.setImagePickerCallback(imagePickerCallback)
        galleryImagePicker.pickImage()
    }

    /**
     * The pickers process a result only when submit(data) is called, which then fires
     * imagePickerCallback. Results other than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 3111: image picked from the gallery, 4222: photo taken with the camera
        if (resultCode == Activity.RESULT_OK && requestCode == 3111) {
            galleryImagePicker.submit(data)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 4222) {
            // After recreation, the picker built in initViews lacks the output path. When a path
            // was saved, the picker is rebuilt with that path and the callback before submit.
            if (cameraImagePicker == null || cameraImagePath != null) {
                cameraImagePicker = CameraImagePicker(this, cameraImagePath)
                cameraImagePicker?.setImagePickerCallback(imagePickerCallback)
            }
            Timber.tag(TAG).d("onActivityResult $cameraImagePath")
            cameraImagePicker?.submit(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_layout_x)
        initToolbar()
        initViews()
    }

    override fun onMakePhotoChosen() {
        presenter.onCameraPermissionNeeded()
    }

    /**
     * Goes through the permissions library and reaches onCameraPermissionGranted only once CAMERA
     * is granted.
     */
    override fun requestCameraPermission() {
        onCameraPermissionGrantedWithPermissionCheck()
    }

    override fun requestWriteExternalStoragePermission() {
        onWriteExternalStoragePermissionGrantedWithPermissionCheck()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }


    /**
     * Restores the camera path before super. On recreation this runs before onActivityResult
     * delivers the photo.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        cameraImagePath = savedInstanceState.getString("photo_path")
        Timber.tag(TAG).d("onRestoreInstanceState $cameraImagePath")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("photo_path", cameraImagePath)
        super.onSaveInstanceState(outState)
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun onCameraPermissionGranted() {
        presenter.onCameraClicked()
    }

    override fun onSelectFromGalleryChosen() {
        presenter.onStoragePermissionNeeded()
    }

    /**
     * Returns result code 1 to the caller with the success text under REQUEST_MESSAGE_KEY, then
     * closes.
     */
    override fun onSuccessUpload() {
        stateViewGroup.showContent()
        val intent = Intent()
        intent.putExtra(REQUEST_MESSAGE_KEY, getString(R.string.feedback_success))
        setResult(1, intent)
        finish()
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onWriteExternalStoragePermissionGranted() {
        presenter.onGalleryClicked()
    }

    /**
     * Sets isActivated, not isEnabled, so the button stays clickable and sendFeedback still runs.
     * Only its activated look changes.
     */
    override fun setSendFeedBackButtonEnabled(enabled: Boolean) {
        sendButton.isActivated = enabled
    }

    /**
     * Pre-fills the email only when one is known. setText triggers the text streams, so the
     * presenter's form and email checks run on it.
     */
    override fun showContent(userInfo: UserInfo) {
        userInfo.email?.let {
            email_to_response.setText(it)
        }
        stateViewGroup.showContent()
    }

    override fun showDescriptionError() {
        KeyboardUtils.highlightField(activity_feedback_layout_edit_text)
        // A single space turns on the error state with no visible message.
        descriptionTextInputLayout.error = " "
    }

    override fun showEmailError(text: String) {
        KeyboardUtils.highlightField(email_to_response)
        emailTextInputLayout.error = text
    }

    override fun showError(message: String) {
        stateViewGroup.showContent()
        showMessage(this, message)
    }

    override fun showLoading() {
        stateViewGroup.showLoading()
    }


    override fun showPickPictureBottomSheet() {
        // The fragment tag is TAG + ".pick.image".
        ChooseImageActionsDialog.newInstance().show(supportFragmentManager, TAG + ".pick.image")
    }

    override fun showStub() {
        stateViewGroup.showStub()
    }

    override fun showUploadingProgress() {
        stateViewGroup.showLoading()
    }

    companion object {
        const val TAG = "FeedBackActivity"
        const val REQUEST_MESSAGE_KEY = "_message_key"
        private const val IMAGES_SIZE_LIMIT_IN_PX = 1920

        /**
         * Intent used by callers to open this screen, with no extras.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, FeedBackActivity::class.java)
        }
    }
}
