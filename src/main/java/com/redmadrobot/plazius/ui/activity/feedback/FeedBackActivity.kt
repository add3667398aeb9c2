/*
 * Hosts a feedback form with email and description fields, a problem or improvement choice and
 * photo attachments, and acts as the view for FeedbackPresenter. User events such as typing, radio
 * clicks, send, picker menu choices and retry are passed to the presenter. The presenter calls
 * back through the FeedBackView methods to show loading, errors or upload progress, or to open the
 * camera or gallery. Picked images come back through onActivityResult into one of two pickers, and
 * their shared callback adds the image to the preview container. The camera output path is kept in
 * photoPath and saved in the instance state, so a camera result can still be submitted after the
 * activity is recreated.
 */
package com.redmadrobot.plazius.ui.activity.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText

import com.flipboard.bottomsheet.commons.MenuSheetView
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import com.kbeanie.multipicker.api.CameraImagePicker
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.app.feedback.ImageInfo
import com.redmadrobot.plazius.ui.activity.ActivityMessages
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import com.redmadrobot.plazius.ui.view.feedback.PreviewPickerButtonsContainer
import com.redmadrobot.view.loading.UploadingViewGroup

import view.FeedBackView

import app.ids.ViewIds

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

import logging.Logger

import permissions.FeedBackActivityPermissions

import app.feature.feedback.FeedbackPresenter
import com.arellomobile.mvp.presenter.InjectPresenter

import ru.evnovel.client.R

import ru.evnovel.guestapp.ui.view.StateViewGroup

import utils.KeyboardUtils
import utils.ViewUtils

class FeedBackActivity : BaseActivity(), FeedBackView {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, FeedBackActivity::class.java)
        }
    }

    /**
     * Only sets the radio states and the description hint. The presenter gets a boolean from
     * problemRadio instead of this enum.
     */
    enum class FeedbackType {
        PROBLEM,
        IMPROVEMENT
    }

    /**
     * Set by the arellomobile MVP library through the annotation, not assigned in this class.
     */
    @InjectPresenter
    internal lateinit var presenter: FeedbackPresenter

    private lateinit var galleryImagePicker: ImagePicker
    /**
     * Nullable because onActivityResult may rebuild it with a saved path.
     */
    private var cameraImagePicker: CameraImagePicker? = null
    /**
     * Output file path returned by the camera picker. It survives recreation through
     * onSaveInstanceState and onRestoreInstanceState.
     */
    private var photoPath: String? = null
    /**
     * One callback is shared by the gallery and camera pickers. It is attached again before each
     * pick and when the camera picker is rebuilt.
     */
    private val imagePickerCallback: ImagePickerCallback = object : ImagePickerCallback {
        override fun onError(message: String) {
            Logger.tag("FeedBackActivity").log(message)
        }

        override fun onImagesChosen(images: List<ChosenImage>) {
            // Only the first chosen image is used, with its original path and size.
            val imageInfo = ImageInfo(
                images[0].originalPath,
                images[0].size)
            previewPicker.addImage(imageInfo)
        }

    }
    /**
     * Each getter calls findViewById on every access, so none of these views can be read before
     * setContentView in onCreate.
     */
    private val emailEditText: AppCompatEditText get() = findViewById(ViewIds.emailEditText)
    private val emailLayout: TextInputLayout get() = findViewById(ViewIds.emailLayout)
    private val toolbarView: View get() = findViewById(ViewIds.toolbar)
    private val previewPicker: PreviewPickerButtonsContainer get() = findViewById(ViewIds.previewPicker)
    private val stateViewGroup: StateViewGroup get() = findViewById(ViewIds.stateView)
    private val descriptionEditText: AppCompatEditText get() = findViewById(ViewIds.descriptionEditText)
    private val descriptionLayout: TextInputLayout get() = findViewById(ViewIds.descriptionLayout)
    private val uploadingView: UploadingViewGroup get() = findViewById(ViewIds.uploadingView)
    private val sendButton: Button get() = findViewById(ViewIds.sendButton)
    private val problemRadio: RadioButton get() = findViewById(ViewIds.problemRadio)
    private val improvementRadio: RadioButton get() = findViewById(ViewIds.improvementRadio)
    private val focusTargetTextView: TextView get() = findViewById(ViewIds.focusTarget)
    private val retryLayout: View get() = findViewById(ViewIds.retryLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_layout)
        initToolbar()
        initViews()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The permission helper decides, from the request code and grant results, whether to call
        // onCameraPermissionGranted or onWriteExternalStoragePermissionGranted.
        FeedBackActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the path is stored together with the rest of the saved state.
        outState.putString("photo_path", photoPath)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        photoPath = savedInstanceState.getString("photo_path")
        Logger.tag("FeedBackActivity").log("onRestoreInstanceState $photoPath")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Image picked from the gallery
        if (resultCode == Activity.RESULT_OK && requestCode == 3111) {
            galleryImagePicker.submit(data)
        }
        // Photo taken with the camera; the picker may have been lost with the activity
        if (resultCode == Activity.RESULT_OK && requestCode == 4222) {
            // A saved photoPath always causes a rebuild, so the new picker points at the file the
            // camera wrote, even when an older picker still exists.
            if (cameraImagePicker == null || photoPath != null) {
                cameraImagePicker = CameraImagePicker(this, photoPath)
                cameraImagePicker!!.setImagePickerCallback(imagePickerCallback)
            }
            Logger.tag("FeedBackActivity").log("onActivityResult $photoPath")
            cameraImagePicker?.submit(data)
        }

    }

    /**
     * The email is prefilled only when the user has one; otherwise the field keeps its current
     * text.
     */
    override fun showContent(userInfo: UserInfo) {
        userInfo.email?.let {
            emailEditText.setText(it)
        }
        stateViewGroup.showContent()
    }

    override fun showError(message: String) {
        // Progress is hidden first so the upload overlay does not stay behind the error dialog.
        uploadingView.hideProgress()
        ActivityMessages.ActivityDialogsCompanion.showErrorDialog(this, message)
    }

    override fun showStub() {
        stateViewGroup.showStub()
    }

    override fun showLoading() {
        stateViewGroup.showLoading()
    }

    override fun navigateToCamera() {
        if (cameraImagePicker == null) {
            cameraImagePicker = CameraImagePicker(this)
        }
        cameraImagePicker?.setImagePickerCallback(imagePickerCallback)
        // The path returned by pickImage is kept so a camera result that arrives after recreation
        // can still find the file.
        photoPath = cameraImagePicker?.pickImage()
    }

    override fun navigateToGallery() {
        galleryImagePicker.setImagePickerCallback(imagePickerCallback)
        galleryImagePicker.pickImage()
    }

    override fun requestCameraPermission() {
        FeedBackActivityPermissions.cameraPermissionManager(this)
    }

    override fun requestWriteExternalStoragePermission() {
        FeedBackActivityPermissions.writeExternalStoragePermission(this)
    }

    override fun showEmailError(text: String) {
        KeyboardUtils.showKeyboard(emailEditText)
        emailLayout.error = text
    }

    override fun showDescriptionError() {
        KeyboardUtils.showKeyboard(descriptionEditText)
        // The single space is non-empty, so the layout enters its error state without showing any
        // visible message.
        descriptionLayout.error = " "
    }

    override fun setSendFeedBackButtonEnabled(enabled: Boolean) {
        // Only the activated state changes. The button stays clickable, so every click still
        // reaches onSendClick and the presenter decides what happens.
        sendButton.isActivated = enabled
    }

    override fun showPickPictureBottomSheet() {

        val menuSheetView = MenuSheetView(this, MenuSheetView.MenuType.LIST, "", ::onPickerMenuItemSelected)
        menuSheetView.setListItemLayoutRes(R.layout.bottom_sheet_list_item)
        menuSheetView.inflateMenu(R.menu.bottom_sheet_menu_feedback)
        // The sheet is shown inside R.id.main_container and is dismissed from the same container
        // in onPickerMenuItemSelected.
        showBottomSheetInternal(menuSheetView, R.id.main_container)
    }

    override fun showUploadingProgress() {
        uploadingView.showProgress()
    }

    /**
     * A successful upload shows a toast and closes the screen.
     */
    override fun onSuccessUpload() {
        uploadingView.hideProgress()
        Toast.makeText(this, R.string.feedback_success, Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onDescriptionFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            descriptionLayout.error = ""
        }
    }

    private fun onEmailFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            emailLayout.error = ""
        }
    }

    private fun selectProblemType(view: View) {
        setFeedbackType(FeedbackType.PROBLEM)
    }

    private fun selectImprovementType(view: View) {
        setFeedbackType(FeedbackType.IMPROVEMENT)
    }

    private fun onSendClick(view: View) {
        sendFeedback()
    }

    private fun onRetryClick(view: View) {
        presenter.reload()
    }

    private fun onPickerMenuItemSelected(item: MenuItem): Boolean {
        // The sheet is closed before the permission flow starts. True is returned even for an
        // unmatched item id.
        dismissSheetInternal(R.id.main_container)

        when (item.itemId) {
            R.id.bottom_sheet_menu_feedback_take_photo_item -> {
                presenter.onCameraPermissionNeeded()
            }
            R.id.bottom_sheet_menu_feedback_take_choose_from_gallery_item -> {
                presenter.onStoragePermissionNeeded()
            }
        }

        return true
    }

    private fun sendFeedback() {
        KeyboardUtils.hideKeyboard(this)
        val description = descriptionEditText.text.toString()
        val email = emailEditText.text.toString()
        // The last argument is true for a problem and false for an improvement.
        presenter.onSendClicked(description, email, previewPicker.getImagesPaths(), problemRadio.isChecked)
    }

    fun initToolbar() {
        toolbarView.findViewById<TextView>(ViewIds.toolbarTitle).text =
                getString(R.string.feedback_toolbar_title)
        // The ripple is applied before the click listener, and the left icon acts as back.
        toolbarView.findViewById<RippleImageView>(ViewIds.toolbarLeftIcon).apply { ViewUtils.applyRipple(this) }.setOnClickListener { onBackClick(it) }
    }

    fun initViews() {
        galleryImagePicker = ImagePicker(this)
        // Gallery images are limited to 1920 by 1920 and no thumbnails are made. The camera picker
        // gets no such limits.
        galleryImagePicker.ensureMaxSize(1920, 1920)
        galleryImagePicker.shouldGenerateThumbnails(false)
        // Created eagerly without a callback. navigateToCamera attaches the callback before each
        // pick.
        cameraImagePicker = CameraImagePicker(this)


        descriptionEditText.setOnFocusChangeListener { view, hasFocus: Boolean -> onDescriptionFocusChanged(view, hasFocus) }
        emailEditText.setOnFocusChangeListener { view, hasFocus: Boolean -> onEmailFocusChanged(view, hasFocus) }

        // RxBinding emits the current text on subscribe and then on every edit. Each emission
        // clears the field's error, so an error stays only until the user types.
        safeSubscribe {
            RxTextView.afterTextChangeEvents(emailEditText).subscribe {
                emailLayout.error = ""
            }
        }

        safeSubscribe {
            RxTextView.afterTextChangeEvents(descriptionEditText).subscribe {
                descriptionLayout.error = ""
            }
        }

        // Makes sure exactly one radio is checked and the hint matches before any user input.
        setFeedbackType(FeedbackType.PROBLEM)
        // Moves focus to this helper view so neither input field is focused when the screen opens.
        focusTargetTextView.requestFocus()
        problemRadio.setOnClickListener { selectProblemType(it) }
        improvementRadio.setOnClickListener { selectImprovementType(it) }
        sendButton.setOnClickListener { onSendClick(it) }

        // combineLatest fires once at start because both sources emit their current text. It then
        // fires on every edit of either field with the latest pair. For example, typing "x" into
        // the description with email "a@b" sends ("x", "a@b").
        safeSubscribe {
            val description = RxTextView.afterTextChangeEvents(descriptionEditText).map { it.editable().toString() }
            val email = RxTextView.afterTextChangeEvents(emailEditText).map { it.editable().toString() }
            Observable.combineLatest(description, email, BiFunction { desc: String, e: String -> Pair(desc, e) }).subscribe {
                presenter.onFormChanged(it.component1(), it.component2())
            }
        }
        safeSubscribe {
            // The IME Done action on the description sends the form, the same as tapping the
            // button.
            RxTextView.editorActions(descriptionEditText).subscribe { eventId ->
                if (eventId == EditorInfo.IME_ACTION_DONE) {
                    sendFeedback()
                }
            }
        }
        retryLayout.findViewById<Button>(ViewIds.retryButton).setOnClickListener { onRetryClick(it) }
        // Taps on the preview container's add slot go to the presenter, which picks the next step.
        previewPicker.addClickListener = {
            presenter.onAddPhotoClicked()
        }
        // The container's size callback is turned into the presenter's max-attachments error.
        previewPicker.sizeImagesObserver = {
            presenter.showMaxAttachmentsError()
        }
        safeSubscribe {
            // skip(1) drops the initial emission, so nothing is checked on open. After that,
            // debounce waits 300 ms of quiet: typing "a" then "ab" within 300 ms passes only "ab"
            // to onEmailInputFinished.
            RxTextView.afterTextChangeEvents(emailEditText).skip(1)
                    .debounce(300, TimeUnit.MILLISECONDS).map { it.view().text.toString() }
                    .subscribe(presenter::onEmailInputFinished)
        }
    }

    /**
     * Forwards the granted camera permission to the presenter's camera action.
     */
    fun onCameraPermissionGranted() {
        presenter.onCameraClicked()
    }

    /**
     * Forwards the granted storage permission to the presenter's gallery action.
     */
    fun onWriteExternalStoragePermissionGranted() {
        presenter.onGalleryClicked()
    }

    /**
     * The two radios are set together here so exactly one is checked. sendFeedback reads
     * problemRadio as the type.
     */
    fun setFeedbackType(state: FeedbackType) {
        val isProblem = state == FeedbackType.PROBLEM
        problemRadio.isChecked = isProblem
        improvementRadio.isChecked = !isProblem

        descriptionLayout.hint = getString(
                if (isProblem) R.string.feedback_error_hint
                else R.string.feedback_improvement_hint
        )
    }

}
