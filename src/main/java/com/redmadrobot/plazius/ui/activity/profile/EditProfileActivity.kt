/*
 * Shows an editable profile form and passes every user edit to EditInfoPresenter, which calls back
 * through the EditProfileView methods. Profile data comes in through showContent(userInfo,
 * isCached), which fills the name, surname, gender, email, birthday and phone fields and
 * subscribes to their edits. Gender and birthday use dialogs whose results come back through
 * onGenderSelected and onDateSet. A new avatar goes fragment → presenter → showCamera or
 * showGallery → crop picker (request code 100) → onActivityResult, which gives the presenter the
 * image URI and previews the bitmap. Save checks the email and then calls presenter.save();
 * onEditSuccess returns RESULT_OK and closes the screen.
 */
package com.redmadrobot.plazius.ui.activity.profile

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.redmadrobot.plazius.App
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.Gender
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.dialog.DialogTags
import com.redmadrobot.plazius.ui.view.RippleImageView
import com.redmadrobot.evnovel.ui.view.profile.PickableTextInputEditText
import com.redmadrobot.evnovel.ui.view.profile.avatar.AvatarView
import com.redmadrobot.rxcropimagepicker.RxImageCropActivity
import com.redmadrobot.view.loading.UploadingViewGroup
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import app.ui.dialog.GenderDialog
import app.profile.gender.genderToStringRes
import app.ids.ViewIds
import logging.Logger
import org.joda.time.LocalDate
import com.redmadrobot.rxcropimagepicker.ImageSource
import app.profile.EditInfoPresenter
import com.arellomobile.mvp.presenter.InjectPresenter
import profile.AvatarVariantsClickListener
import profile.AvatarVariantsFragment
import ru.evnovel.client.R
import rx.delayCall
import utils.DateFormatter
import utils.KeyboardUtils
import utils.addFragment
import utils.applyMask
import utils.ViewUtils
import views.EditProfileView
import java.io.IOException
import java.io.InputStream

class EditProfileActivity : BaseActivity(),
        EditProfileView,
        DatePickerDialog.OnDateSetListener,
        GenderDialog.GenderSelectListener,
        AvatarVariantsClickListener {

    /**
     * All user actions on this screen go to this presenter. Because it is lateinit, reading it
     * before the MVP library injects it throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    internal lateinit var editPresenter: EditInfoPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_profile_layout)

        initToolbar()

        // The fragment is added under its TAG so that showAvatarVariants can find it by that tag
        // later; that lookup and its cast depend on this step having run.
        addFragment(AvatarVariantsFragment.newInstance(), AvatarVariantsFragment.TAG)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The presenter gets the result code for every result, including cancellations and other
        // request codes, before the filter below.
        editPresenter.onResultCode(resultCode)
        // 100 is the request code that imagePicker uses. Only a successful picker result that
        // carries data goes further.
        if (resultCode != RESULT_OK || requestCode != 100 || data == null) {
            return
        }
        val extras = data.extras ?: return
        // The picker returns the chosen image under the "image_uri" extra; if the extras or the
        // URI are missing, the method stops without changing anything.
        val imageUri = extras.getParcelable<Uri>("image_uri") ?: return
        // The presenter keeps the URI for saving, and the bitmap is decoded here only as a local
        // preview.
        editPresenter.setAvatarUri(imageUri)
        val avatarView = findViewById<AvatarView>(ViewIds.EDIT_AVATAR_VIEW)
        loadAvatarImage(avatarView, imageUri)
    }

    /**
     * Opens the URI through the ContentResolver, decodes it into a bitmap and puts it into the
     * avatar view. Any exception while opening or decoding is logged and not rethrown, so a bad
     * image leaves the screen running.
     */
    private fun loadAvatarImage(avatarView: AvatarView, imageUri: Uri) {
        var inStream: InputStream? = null
        try {
            inStream = contentResolver.openInputStream(imageUri)
            val bitmap = BitmapFactory.decodeStream(inStream)
            avatarView.setAvatarBitmap(bitmap)
        } catch (e: Exception) {
            Logger.tag("EditProfileActivity").log("Unable to open content: $imageUri")
        } finally {
            try {
                inStream?.close()
            } catch (e: IOException) {
                Logger.tag("EditProfileActivity").log("Unable to close content: $imageUri")
            }

        }
    }

    /**
     * Empties the name, surname, email, birthday and phone fields; the gender field and its Gender
     * tag are not touched here.
     */
    override fun clearState() {
        onLayoutReady(findViewById<TextInputLayout>(ViewIds.EDIT_TEXT_NAME_CONTAINER)) { (findViewById<View>(ViewIds.EDIT_TEXT_NAME) as AppCompatEditText).setText("") }
        onLayoutReady(findViewById<TextInputLayout>(ViewIds.EDIT_TEXT_SURNAME_CONTAINER)) { (findViewById<View>(ViewIds.EDIT_TEXT_SURNAME) as AppCompatEditText).setText("") }
        onLayoutReady(findViewById<TextInputLayout>(ViewIds.EDIT_LAYOUT_EMAIL)) { (findViewById<View>(ViewIds.EDIT_TEXT_EMAIL) as AppCompatEditText).setText("") }
        onLayoutReady(findViewById<TextInputLayout>(ViewIds.EDIT_TEXT_BIRTH_DAY_CONTAINER)) { (findViewById<View>(ViewIds.EDIT_TEXT_BIRTH_DAY) as PickableTextInputEditText).setText("") }
        onLayoutReady(findViewById<TextInputLayout>(ViewIds.EDIT_TEXT_PHONE_CONTAINER)) { (findViewById<View>(ViewIds.EDIT_TEXT_PHONE) as AppCompatEditText).setText("") }
    }

    private fun checkIsEmailCorrect(): Boolean {
        val emailText = (findViewById<View>(ViewIds.EDIT_TEXT_EMAIL) as AppCompatEditText).text
        return TextUtils.isEmpty(emailText) || Patterns.EMAIL_ADDRESS.matcher(emailText).matches()
    }

    override fun showContent(userInfo: UserInfo, isCached: Boolean) {
        bindUserInfo(userInfo)
        bindAvatar(userInfo.imageUrl)
    }

    /**
     * Resets only the birthday field, to the formatted date or to the "not set" text when the
     * profile has no birthday.
     */
    override fun resetState(userInfo: UserInfo) {
        onLayoutReady(findViewById<TextInputLayout>(ViewIds.EDIT_TEXT_BIRTH_DAY_CONTAINER)) {
            val birthday = userInfo.birthday?.value
            if (birthday != null) {
                (findViewById<View>(ViewIds.EDIT_TEXT_BIRTH_DAY) as PickableTextInputEditText).setText(DateFormatter.format(birthday))
            } else {
                (findViewById<View>(ViewIds.EDIT_TEXT_BIRTH_DAY) as PickableTextInputEditText).setText(getString(R.string.profile_birthday_date_not_set))
            }
        }
    }

    override fun showLoading() {
        val uploadingView = findViewById<UploadingViewGroup>(ViewIds.UPLOADING_VIEW)
        uploadingView.showLoading()
    }

    /**
     * This no-argument overload only hides the uploading overlay; it is separate from
     * showContent(userInfo, isCached).
     */
    override fun showContent() {
        val uploadingView = findViewById<UploadingViewGroup>(ViewIds.UPLOADING_VIEW)
        uploadingView.hideLoading()
    }

    /**
     * The avatar URL is optional; without one, the view keeps what it already shows. A camera tap
     * goes to the presenter, which decides whether to open the variants sheet.
     */
    private fun bindAvatar(imageUrl: Url?) {
        val avatarView = findViewById<AvatarView>(ViewIds.EDIT_AVATAR_VIEW)
        avatarView.showCameraButton()
        if (imageUrl != null) {
            avatarView.setAvatarUrl(imageUrl.value)
        }
        avatarView.setOnCameraClickListener { editPresenter.onChangeAvatarClick() }
        avatarView.showCameraButton()
    }

    private fun bindUserInfo(userInfo: UserInfo) {
        onLayoutReady(findViewById<TextInputLayout>(ViewIds.EDIT_TEXT_NAME_CONTAINER)) { (findViewById<View>(ViewIds.EDIT_TEXT_NAME) as AppCompatEditText).setText(userInfo.name) }
        // Each afterTextChanged event sends the whole current name string to the presenter, so the
        // presenter always holds the latest text rather than a diff.
        safeSubscribe { RxTextView.afterTextChangeEvents(findViewById<View>(ViewIds.EDIT_TEXT_NAME) as AppCompatEditText)
                .subscribe { textViewAfterTextChangeEvent -> editPresenter.setUserName(textViewAfterTextChangeEvent.editable().toString()) } }
        // Only gaining focus counts as starting an edit; losing focus is ignored. The surname
        // field below behaves the same way.
        safeSubscribe { RxView.focusChanges(findViewById<View>(ViewIds.EDIT_TEXT_NAME))
                .subscribe { hasFocus ->
                    if (hasFocus) {
                         editPresenter.onEditClick()
                    } } }

        onLayoutReady(findViewById<TextInputLayout>(ViewIds.EDIT_TEXT_SURNAME_CONTAINER)) { (findViewById<View>(ViewIds.EDIT_TEXT_SURNAME) as AppCompatEditText).setText(userInfo.lastName) }
        safeSubscribe { RxTextView.afterTextChangeEvents(findViewById<View>(ViewIds.EDIT_TEXT_SURNAME) as AppCompatEditText)
                .subscribe { textViewAfterTextChangeEvent -> editPresenter.setUserSurname(textViewAfterTextChangeEvent.editable().toString()) } }
        safeSubscribe { RxView.focusChanges(findViewById<View>(ViewIds.EDIT_TEXT_SURNAME))
                .subscribe { hasFocus ->
                    if (hasFocus) {
                        editPresenter.onEditClick()
                    }
                }
        }

        // The field's tag holds the current Gender enum, and the click handler and
        // onGenderSelected read and write it. The tag must always hold a Gender for the cast in
        // the click handler to work.
        onLayoutReady(findViewById<TextInputLayout>(ViewIds.EDIT_TEXT_GENDER_CONTAINER)) {
            (findViewById<View>(ViewIds.EDIT_TEXT_GENDER) as PickableTextInputEditText).tag = userInfo.sex
            (findViewById<View>(ViewIds.EDIT_TEXT_GENDER) as PickableTextInputEditText).setText(getString(userInfo.sex.genderToStringRes()))
        }
        (findViewById<View>(ViewIds.EDIT_TEXT_GENDER) as PickableTextInputEditText).setOnClickListener {
            // move focus away from the text fields before opening the picker
            findViewById<View>(ViewIds.FOCUS_TARGET).requestFocus()
            // The presenter call and dialog run through delayCall rather than directly inside the
            // click callback.
            delayCall {
                editPresenter.onEditClick()
                // The dialog opens already set to the gender stored in the tag.
                val gender = (findViewById<View>(ViewIds.EDIT_TEXT_GENDER) as PickableTextInputEditText).tag as Gender
                GenderDialog.newInstance(gender).show(supportFragmentManager, "GenderDialog")
            }
        }

        onLayoutReady(findViewById<TextInputLayout>(ViewIds.EDIT_LAYOUT_EMAIL)) { (findViewById<View>(ViewIds.EDIT_TEXT_EMAIL) as AppCompatEditText).setText(userInfo.email) }
        safeSubscribe { RxTextView.afterTextChangeEvents(findViewById<View>(ViewIds.EDIT_TEXT_EMAIL) as AppCompatEditText)
                .subscribe { textViewAfterTextChangeEvent -> editPresenter.setEmail(textViewAfterTextChangeEvent.editable().toString()) } }

        onLayoutReady(findViewById<TextInputLayout>(ViewIds.EDIT_TEXT_BIRTH_DAY_CONTAINER)) {
            (findViewById<View>(ViewIds.EDIT_TEXT_BIRTH_DAY) as PickableTextInputEditText)
                    .setText(userInfo.birthday?.value?.let { DateFormatter.format(it) }
                            ?: getString(R.string.profile_birthday_date_not_set)) }
        (findViewById<View>(ViewIds.EDIT_TEXT_BIRTH_DAY) as PickableTextInputEditText).setOnClickListener {
            findViewById<View>(ViewIds.FOCUS_TARGET).requestFocus()
            delayCall {
                editPresenter.onEditClick()
                // The presenter returns null when it cannot build the dialog; the user then gets
                // the "profile not loaded" message and no picker opens.
                val birthdayDialog = editPresenter.buildBirthdayDialog()
                if (birthdayDialog != null) {
                    birthdayDialog.show(supportFragmentManager, DialogTags.birthday())
                } else {
                    showMessage(getString(R.string.profile_error_not_loaded))
                }
            }
        }
        // The phone mask is applied before the text is set, so the stored phone number is shown in
        // the masked format.
        onLayoutReady(findViewById<TextInputLayout>(ViewIds.EDIT_TEXT_PHONE_CONTAINER)) {
            (findViewById<View>(ViewIds.EDIT_TEXT_PHONE) as AppCompatEditText).applyMask(getString(R.string.profile_edit_phone_mask))
            (findViewById<View>(ViewIds.EDIT_TEXT_PHONE) as AppCompatEditText).setText(userInfo.phone)
        }

        // The save tap listener is attached here and not in initToolbar, so save does nothing in
        // the shown code until user info has been bound.
        findViewById<RippleImageView>(ViewIds.SAVE_BUTTON).setOnClickListener {
            KeyboardUtils.hideKeyboard(this@EditProfileActivity)
            // When the email is invalid, the error appears on the email layout and save stops here
            // without calling the presenter.
            if (!checkIsEmailCorrect()) {
                (findViewById<View>(ViewIds.EDIT_LAYOUT_EMAIL) as TextInputLayout).error = getString(R.string.profile_error_email_edit)
                return@setOnClickListener
            }
            editPresenter.save()
        }
    }

    override fun showError(message: String) {
        showMessage(message)
    }

    override fun onEditSuccess() {
        // Tells the launching screen the edit was saved before this screen closes.
        setResult(RESULT_OK)
        finish()
    }

    private fun initToolbar() {
        // Back closes the screen without saving; unsaved edits are not kept.
        val closeImg = findViewById<RippleImageView>(ViewIds.TOOLBAR_BACK)
        closeImg.setOnClickListener { finish() }
        ViewUtils.applyRipple(closeImg)

        val saveImg = findViewById<RippleImageView>(ViewIds.SAVE_BUTTON)
        saveImg.setImageResource(R.drawable.ic_check)
        ViewUtils.applyRipple(saveImg)
    }

    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // the picker reports months from 0, Joda expects them from 1
        val dateTime = LocalDate(year, monthOfYear + 1, dayOfMonth).toDateTimeAtStartOfDay()
        // For example, a picker result of (1990, 0, 15) becomes LocalDate 1990-01-15 and then a
        // DateTime at the start of that day. The presenter stores it and the field shows it
        // formatted.
        editPresenter.updateBirthday(dateTime)
        (findViewById<View>(ViewIds.EDIT_TEXT_BIRTH_DAY) as PickableTextInputEditText).setText(DateFormatter.format(dateTime))
    }

    override fun onGenderSelected(gender: Gender) {
        (findViewById<View>(ViewIds.EDIT_TEXT_GENDER) as PickableTextInputEditText).tag = gender
        (findViewById<View>(ViewIds.EDIT_TEXT_GENDER) as PickableTextInputEditText).setText(getString(gender.genderToStringRes()))
        // The tag and text are updated first and the presenter is told last, so the next gender
        // click reopens the dialog on this choice.
        editPresenter.setGender(gender)
    }

    override fun showAvatarVariants() {
        // Finds the fragment added in onCreate by its tag; the cast throws if no fragment with
        // that tag is present.
        val fragment = supportFragmentManager.findFragmentByTag(AvatarVariantsFragment.TAG) as AvatarVariantsFragment
        fragment.showAvatarMethods()
    }

    override fun onClickCamera() {
        // Camera and gallery choices from the fragment go through the presenter, which calls back
        // into showCamera or showGallery.
        editPresenter.openCamera()
    }

    override fun onClickGallery() {
        editPresenter.showGallery()
    }

    override fun showCamera() {
        imagePicker(ImageSource.CAMERA)
    }

    override fun showGallery(checkPermission: Boolean) {
        // The early return happens only when all three conditions hold: a check is asked for, no
        // rationale is due, and write-storage permission is not granted. With checkPermission
        // false, or with permission granted, the gallery opens. No permission request is made
        // here.
        if (checkPermission
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        imagePicker(ImageSource.GALLERY)
    }

    private fun imagePicker(imageSource: ImageSource) {
        // Asks the crop picker for one image, with cropping on. The source is sent as the enum's
        // ordinal, so the picker must map ordinals in the same order. Request code 100 matches the
        // filter in onActivityResult.
        val intent = Intent(App.instance, RxImageCropActivity::class.java)
        intent.putExtra("allow_multiple_images", false)
        intent.putExtra("need_to_crop", true)
        intent.putExtra("image_source", imageSource.ordinal)
        startActivityForResult(intent, 100)
    }

    companion object Launcher {
        /**
         * Builds a plain intent with no extras. A caller that starts it for a result gets
         * RESULT_OK after a successful save.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, EditProfileActivity::class.java)
        }
    }
}
