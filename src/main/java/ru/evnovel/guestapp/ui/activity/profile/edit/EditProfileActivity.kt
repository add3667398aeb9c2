/*
 * Shows the user's profile as an editable form and hands every edit to the injected
 * EditInfoPresenter. The presenter answers through the EditProfileView methods to fill, clear or
 * reset fields, switch the state view between loading and content, and finish the screen. Text
 * fields report changes through RxBinding streams, while gender and birthday open dialogs whose
 * callbacks write both the field and the presenter. The avatar goes from the presenter to the
 * choice dialog, back through the presenter to the crop activity, and ends in onActivityResult.
 * While showContent sets the checkboxes, their listeners are detached so that these values do not
 * reach the presenter.
 */
package ru.evnovel.guestapp.ui.activity.profile.edit

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.Glide
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.focusChanges
import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.Gender
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.dialog.DialogTags
import com.redmadrobot.plazius.ui.view.RippleImageView
import com.redmadrobot.rxcropimagepicker.RxImageCropActivity
import com.redmadrobot.view.circle.CircleImageView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import clicks.ClickBinder.handleClick
import app.profile.gender.genderToStringRes
import com.redmadrobot.rxcropimagepicker.ImageSource
import logging.Logger
import org.joda.time.LocalDate
import app.profile.EditInfoPresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.dialog.chooseimage.ChooseImageActionsCallback
import ru.evnovel.guestapp.ui.dialog.chooseimage.ChooseImageActionsDialog
import ru.evnovel.guestapp.ui.dialog.profile.edit.SelectGenderCallback
import ru.evnovel.guestapp.ui.dialog.profile.edit.SelectGenderDialog
import ru.evnovel.guestapp.ui.view.StateViewGroup
import utils.DateFormatter
import utils.KeyboardUtils
import utils.applyMask
import utils.dpf
import utils.ifLaidOut
import extensions.show
import views.EditProfileView
import java.io.IOException
import java.io.InputStream

/**
 * Serves as the presenter's view and as the callback target for the date picker, gender dialog and
 * image-action dialog.
 */
class EditProfileActivity : BaseActivity(), EditProfileView, DatePickerDialog.OnDateSetListener, SelectGenderCallback,
    ChooseImageActionsCallback
{
    companion object
    {
        // Tag for the Logger messages written when the picked avatar cannot be opened or closed.
        private const val TAG = "EditProfileActivity"

        // onActivityResult compares against this code to recognise the crop activity's answer.
        private const val IMAGE_PICKER_REQUEST_CODE: Int = 100
        private const val DEFAULT_TOOLBAR_NO_ELEVATION = 0f
        private val DEFAULT_TOOLBAR_ELEVATION = 4.dpf()

        // onEditSuccess sets RESULT_OK, so a caller that starts this intent for a result can tell
        // a saved edit from a plain close.
        fun getIntent(context: Context): Intent = Intent(context, EditProfileActivity::class.java)
    }

    // Created through @InjectPresenter, and every listener below calls into it.
    @InjectPresenter
    internal lateinit var editPresenter: EditInfoPresenter

    // Empties only the name, surname, email, birthday and phone fields. Because the text streams
    // from initViews fire on setText, the presenter also receives empty name, surname and email
    // strings.
    override fun clearState()
    {
        findViewById<TextInputLayout>(R.id.edit_text_name_container).ifLaidOut {
            (findViewById<AppCompatEditText>(R.id.edit_text_name)).setText("")
        }
        findViewById<TextInputLayout>(R.id.edit_text_surname_container).ifLaidOut {
            (findViewById<AppCompatEditText>(R.id.edit_text_surname)).setText("")
        }
        findViewById<TextInputLayout>(R.id.edit_layout_email).ifLaidOut {
            (findViewById<AppCompatEditText>(R.id.edit_text_email)).setText("")
        }
        findViewById<TextInputLayout>(R.id.edit_text_birth_day_container).ifLaidOut {
            (findViewById<AppCompatEditText>(R.id.edit_text_birth_day)).setText("")
        }
        findViewById<TextInputLayout>(R.id.edit_text_phone_container).ifLaidOut {
            (findViewById<AppCompatEditText>(R.id.edit_text_phone)).setText("")
        }
    }

    // Restores only the birthday field: a formatted date when userInfo has one, otherwise the "not
    // set" text.
    override fun resetState(userInfo: UserInfo)
    {
        findViewById<TextInputLayout>(R.id.edit_text_birth_day_container).ifLaidOut {
            val birthday = userInfo.birthday?.value
            if (birthday != null) {
                (findViewById<AppCompatEditText>(R.id.edit_text_birth_day)).setText(DateFormatter.format(birthday))
            }
            else {
                (findViewById<AppCompatEditText>(R.id.edit_text_birth_day)).setText(getString(R.string.profile_birthday_date_not_set))
            }
        }
    }

    // Only STATE_CHECKED counts as true, so both the unchecked and the indeterminate states send
    // false to setSubscribed.
    private val onRestAdsCheckedStateListener = MaterialCheckBox.OnCheckedStateChangedListener { checkBox: MaterialCheckBox, state: Int ->
        editPresenter.setSubscribed(state == MaterialCheckBox.STATE_CHECKED)

    }

    // Turns the app-ads checkbox state into the phone-visibility flag, with the same rule that
    // only STATE_CHECKED gives true.
    private val onEvnovelAdsCheckedStateListener = MaterialCheckBox.OnCheckedStateChangedListener { checkBox: MaterialCheckBox, state: Int ->
        editPresenter.updatePhoneVisibility(state == MaterialCheckBox.STATE_CHECKED)

    }

    private fun checkIsEmailCorrect(): Boolean {
        val text = (findViewById<AppCompatEditText>(R.id.edit_text_email)).text
        return TextUtils.isEmpty(text) || android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches()
    }


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The layout must be set first, because initToolbar and initViews look up views from it.
        setContentView(R.layout.activity_edit_profile_layout_x)

        initToolbar()
        initViews()
    }

    private fun initToolbar()
    {
        // The left icon closes the screen without saving and without setting a result.
        val cancelIconView = findViewById<RippleImageView>(R.id.toolbar_left_icon)
        with(cancelIconView) {
            setOnClickListener { finish() }
            show()
        }

        // Only the icon and visibility are set here; the save handler for this view is attached in
        // initViews.
        val enterButtonView = findViewById<RippleImageView>(R.id.toolbar_right_icon)
        with(enterButtonView) {
            setImageResource(R.drawable.ic_check)
            show()
        }

    }

    private fun initViews()
    {
        // The presenter decides what a tap means and can answer with showAvatarVariants.
        findViewById<FrameLayout>(R.id.edit_avatar_container).setOnClickListener {
            editPresenter.onChangeAvatarClick()
        }

        // afterTextChangeEvents also emits the current text as soon as it is subscribed, so the
        // presenter gets the initial name before any typing.
        safeSubscribe {
            (findViewById<TextView>(R.id.edit_text_name)).afterTextChangeEvents()
                .subscribe {
                    // it.editable().toString() - contains new text
                    editPresenter.setUserName(it.editable().toString())
                }
        }

        // Only gaining focus is reported, as the start of editing; losing focus is ignored.
        safeSubscribe {
            (findViewById<TextView>(R.id.edit_text_name)).focusChanges().subscribe { hasFocus ->
                if (hasFocus) {
                    editPresenter.onEditClick()
                }
            }
        }

        safeSubscribe {
            (findViewById<TextView>(R.id.edit_text_surname)).afterTextChangeEvents().subscribe {
                // it.editable().toString() - contains new text
                editPresenter.setUserSurname(it.editable().toString())
            }

        }

        safeSubscribe {
            (findViewById<TextView>(R.id.edit_text_surname)).focusChanges().subscribe { hasFocus ->
                if (hasFocus) {
                    editPresenter.onEditClick()
                }

            }
        }

        // The gender field opens a dialog instead of the keyboard. Focus moves to
        // navigation_back_stub and the text containers drop focus before the presenter hears of
        // the edit, and the choice returns in onGenderSelected.
        findViewById<AppCompatEditText>(R.id.edit_text_gender).setOnClickListener {
            handleClick {
                findViewById<View>(R.id.navigation_back_stub).requestFocus()
                clearFocus()
                editPresenter.onEditClick()
                SelectGenderDialog.newInstance().show(supportFragmentManager, "EditProfileActivity.select.gender")
            }
        }

        safeSubscribe {
            (findViewById<TextView>(R.id.edit_text_email)).afterTextChangeEvents().subscribe {
                // it.editable().toString() - contains new text
                editPresenter.setEmail(it.editable().toString())
            }

        }

        // The presenter builds the birthday dialog. A null result is shown as the "profile not
        // loaded" error and no picker opens.
        findViewById<TextView>(R.id.edit_text_birth_day).setOnClickListener {
            handleClick {
                clearFocus()
                findViewById<View>(R.id.navigation_back_stub).requestFocus()
                editPresenter.onEditClick()
                val dialog = editPresenter.buildBirthdayDialog()

                if (dialog != null) {
                    dialog.show(supportFragmentManager, DialogTags.birthday())
                }
                else {
                    showErrorRes(
                        this@EditProfileActivity,
                        R.string.profile_error_not_loaded
                    )
                }
            }
        }

        (findViewById<MaterialCheckBox>(R.id.rest_ads_check_box)).apply {
            // Attached once here; showContent detaches and reattaches this listener around its own
            // isChecked change.
            addOnCheckedStateChangedListener(onRestAdsCheckedStateListener)
        }

        (findViewById<MaterialCheckBox>(R.id.app_ads_check_box)).apply {
            addOnCheckedStateChangedListener(onEvnovelAdsCheckedStateListener)
        }

        // Hides the keyboard, then validates the email locally. An invalid email shows the message
        // and also marks the email layout with the same error, and save is called only when the
        // check passes; success comes back through onEditSuccess.
        findViewById<RippleImageView>(R.id.toolbar_right_icon).setOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            if (!checkIsEmailCorrect()) {
                showErrorRes(this, R.string.profile_error_email_edit)

                findViewById<TextInputLayout>(R.id.edit_layout_email)!!.error = getString(R.string.profile_error_email_edit)
            }
            else editPresenter.save()
        }

        // Raise the toolbar as the content scrolls, up to 6dp
        findViewById<View>(R.id.content_scroll_view).apply {
            viewTreeObserver.addOnScrollChangedListener {
                // Elevation is scrollY / 4 capped at 6.dpf(), so a 12-pixel scroll gives 3f and
                // further scrolling stops at the cap.
                this@EditProfileActivity.findViewById<RelativeLayout>(R.id.profile_edit_root_layout).elevation =
                    (scrollY / 4f).coerceAtMost(6.dpf())
            }
        }

    }

    private fun loadAvatar(imageUrl: Url?)
    {
        // If the Url or its value is null, the view ends up with the same ic_user_avatar drawable
        // used as placeholder and error image.
        Glide.with(this)
            .load(imageUrl?.value)
            .centerCrop()
            .dontAnimate()
            .placeholder(R.drawable.ic_user_avatar)
            .error(R.drawable.ic_user_avatar)
            .into(findViewById<CircleImageView>(R.id.edit_avatar_view))
    }

    // Fills every field from userInfo. The gender view keeps the Gender object in its tag next to
    // the readable text. The phone mask is applied before the number is set so that the text
    // passes through it. Setting name, surname and email fires their text streams, so the
    // presenter receives these same values.
    override fun showContent(userInfo: UserInfo, subscribedToPhoneVisibility: Boolean)
    {
        findViewById<TextInputLayout>(R.id.edit_text_name_container).ifLaidOut {
            (findViewById<TextView>(R.id.edit_text_name)).text = userInfo.name
        }
        findViewById<TextInputLayout>(R.id.edit_text_surname_container).ifLaidOut {
            (findViewById<TextView>(R.id.edit_text_surname)).text = userInfo.lastName
        }
        findViewById<TextInputLayout>(R.id.edit_text_gender_container).ifLaidOut {
            (findViewById<TextView>(R.id.edit_text_gender)).tag = userInfo.sex
            (findViewById<AppCompatEditText>(R.id.edit_text_gender)).setText(getString(userInfo.sex.genderToStringRes()))
        }
        findViewById<TextInputLayout>(R.id.edit_layout_email).ifLaidOut {
            (findViewById<TextView>(R.id.edit_text_email)).text = userInfo.email

        }
        findViewById<TextInputLayout>(R.id.edit_text_birth_day_container).ifLaidOut {
            val birthday = userInfo.birthday?.value
            if (birthday != null) {
                (findViewById<AppCompatEditText>(R.id.edit_text_birth_day)).setText(DateFormatter.format(birthday))
            }
            else {
                (findViewById<AppCompatEditText>(R.id.edit_text_birth_day)).setText(getString(R.string.profile_birthday_date_not_set))
            }
        }
        findViewById<TextInputLayout>(R.id.edit_text_phone_container).ifLaidOut {
            (findViewById<AppCompatEditText>(R.id.edit_text_phone)).applyMask(
                this@EditProfileActivity.getString(
                    R.string.profile_edit_phone_mask
                )
            )
            (findViewById<AppCompatEditText>(R.id.edit_text_phone)).setText(userInfo.phone)
        }

        (findViewById<MaterialCheckBox>(R.id.rest_ads_check_box)).apply {
            // The listener is removed, the value set and the listener restored, so loading data
            // never calls setSubscribed.
            removeOnCheckedStateChangedListener(onRestAdsCheckedStateListener)
            isChecked = userInfo.shouldReceivePromoActionsInfo
            addOnCheckedStateChangedListener(onRestAdsCheckedStateListener)
        }

        (findViewById<MaterialCheckBox>(R.id.app_ads_check_box)).apply {
            // The same pattern keeps loading from calling updatePhoneVisibility.
            removeOnCheckedStateChangedListener(onEvnovelAdsCheckedStateListener)
            isChecked = subscribedToPhoneVisibility
            addOnCheckedStateChangedListener(onEvnovelAdsCheckedStateListener)
        }

        // The avatar is loaded last, from the profile's image URL.
        loadAvatar(userInfo.imageUrl)
    }

    // For example, a pick of year 1990, monthOfYear 0 and day 15 becomes 15 January 1990 at the
    // start of the day.
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int)
    {
        // The picker reports months from 0, Joda expects them from 1. The picked date becomes a
        // date-time at the start of that day before it is passed to the presenter and formatted.
        val dateTime = LocalDate(year, monthOfYear + 1, dayOfMonth).toDateTimeAtStartOfDay()
        editPresenter.updateBirthday(dateTime)
        // The field is written directly here because no presenter callback refreshes it after
        // updateBirthday.
        findViewById<TextView>(R.id.edit_text_birth_day).text = DateFormatter.format(dateTime)
    }

    // Switches the state container to its loading view; showContent() switches it back.
    override fun showLoading()
    {
        (findViewById<StateViewGroup>(R.id.edit_state_view)).showLoading()
    }

    override fun showContent()
    {
        (findViewById<StateViewGroup>(R.id.edit_state_view)).showContent()
    }

    // Shows a presenter-supplied message through the base activity's showErrorMessage helper.
    override fun showError(message: String)
    {
        showErrorMessage(this, message)
    }

    // The dialog answers through onMakePhotoChosen or onSelectFromGalleryChosen.
    override fun showAvatarVariants()
    {
        ChooseImageActionsDialog.newInstance().show(supportFragmentManager, "EditProfileActivity.change.avatar")
    }

    // Goes through the presenter, which answers with showCamera.
    override fun onMakePhotoChosen()
    {
        editPresenter.openCamera()
    }

    override fun onSelectFromGalleryChosen()
    {
        // Goes through the presenter, which answers with showGallery and decides whether a
        // permission check is needed.
        editPresenter.showGallery()
    }

    // Stores the choice in the same way as showContent, with the Gender in the tag and its string
    // in the text, then informs the presenter.
    override fun onGenderSelected(gender: Gender)
    {
        with(findViewById<AppCompatEditText>(R.id.edit_text_gender)) {
            tag = gender
            setText(getString(gender.genderToStringRes()))
        }

        editPresenter.setGender(gender)
    }

    override fun showCamera()
    {
        // The camera and the gallery use the same crop activity and differ only in the ImageSource
        // passed on.
        imagePicker(ImageSource.CAMERA)
    }

    override fun showGallery(checkPermission: Boolean)
    {
        // With the check requested, the gallery opens only if storage access is granted or a rationale can be shown
        if (!checkPermission || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
        )
        {
            imagePicker(ImageSource.GALLERY)
        }
    }

    // Requests one image, cropped, with the source passed as its enum ordinal, so the receiving
    // activity depends on ImageSource's order. The answer arrives in onActivityResult under
    // IMAGE_PICKER_REQUEST_CODE.
    private fun imagePicker(imageSource: ImageSource)
    {
        val intent = Intent(applicationContext, RxImageCropActivity::class.java)
        intent.putExtra("allow_multiple_images", false)
        intent.putExtra("need_to_crop", true)
        intent.putExtra("image_source", imageSource.ordinal)
        startActivityForResult(intent, IMAGE_PICKER_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, resultIntent)
        // The presenter sees every result code, including cancellations and other request codes,
        // before any filtering.
        editPresenter.onResultCode(resultCode)

        if (resultCode == Activity.RESULT_OK)
        {
            when (requestCode)
            {
                IMAGE_PICKER_REQUEST_CODE ->
                    if (resultIntent != null)
                    {
                        // The cropped image is read from the "image_uri" extra; if the extras or
                        // the URI are missing, the avatar stays unchanged.
                        val uri = resultIntent.extras?.getParcelable<Uri>("image_uri")
                        if (uri != null)
                        {
                            // The presenter keeps the URI for saving, while the preview is decoded
                            // locally instead of waiting for a reload.
                            editPresenter.setAvatarUri(uri)
                            val avatarImageView =  findViewById<CircleImageView>(R.id.edit_avatar_view)
                            avatarImageView.setImage(uri)
                        }
                    }
            }
        }
    }

    // Decodes the whole stream from the content resolver into a bitmap. If opening or decoding
    // throws, only a log line is written and the view keeps its old image. The stream is closed in
    // finally whether decoding worked or not.
    private fun ImageView.setImage(uri: Uri)
    {
        var input: InputStream? = null
        try
        {
            input = contentResolver.openInputStream(uri)
            val bitmap = BitmapFactory.decodeStream(input)
            this.setImageBitmap(bitmap)
            // After a local image is shown, tapping the image itself also starts an avatar change,
            // not only tapping its container.
            this.setOnClickListener {
                editPresenter.onChangeAvatarClick()
            }
        }
        catch (ex: Exception)
        {
            Logger.tag(TAG).error("Unable to open content: $uri")
        }
        finally
        {
            try
            {
                input?.close()
            }
            catch (ex: IOException)
            {
                Logger.tag(TAG).error("Unable to close content: $uri")
            }
        }
    }

    override fun onEditSuccess()
    {
        // RESULT_OK lets the screen that started this one know the profile was saved.
        this.setResult(Activity.RESULT_OK)
        this.finish()
    }

    // Not an override; it shows the message the same way as showError.
    fun onEditFailure(message: String)
    {
        showErrorMessage(this, message)
    }

    // Drops focus only from the email, surname and name containers, which are the fields that take
    // typing before the dialogs open.
    internal fun clearFocus()
    {
        findViewById<TextInputLayout>(R.id.edit_layout_email)!!.clearFocus()
        findViewById<TextInputLayout>(R.id.edit_text_surname_container)!!.clearFocus()
        findViewById<TextInputLayout>(R.id.edit_text_name_container)!!.clearFocus()
    }
}
