/*
 * Holds the edit-profile screen's pending edits in nullable fields, loads the current user when
 * the view first attaches, and sends the pending edits to the profile interactor on save.
 * View-called setters store values; those for name, surname, email and birthday also set a flag in
 * changedFields. At save time the flags go out as one analytics event and are then cleared. Saving
 * needs a loaded userInfo, which saveUserInfo uses to reset the view on one error type.
 */
package app.profile

import android.app.Activity
import android.net.Uri
import analytics.Analytics
import app.component.AppComponentHolder
import base.BasePresenter
import app.profile.interactor.ProfileAdsInteractor
import com.arellomobile.mvp.InjectViewState
import resources.ResourceManager
import app.rx.ioToMainCompletable
import app.rx.ioToMainSingle
import views.EditProfileView
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.evnovel.model.app.profile.UserInfoToEdit
import com.redmadrobot.plazius.model.enum_to_splitt.Gender
import com.redmadrobot.plazius.ui.dialog.DatePickerDialog
import java.net.UnknownHostException
import javax.inject.Inject
import org.joda.time.DateTime
import ru.evnovel.client.R
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.utils.getErrorMessage

@InjectViewState
class EditInfoPresenter : BasePresenter<EditProfileView>() {

	companion object {
		private const val TAG = "EditInfoPresenter"
	}

	enum class ChangedField {
		NAME,
		SURNAME,
		EMAIL,
		BIRTHDAY
	}

	@Inject
	lateinit var profileEditUseCase: ProfileAdsInteractor

	@Inject
	internal lateinit var resourceManager: ResourceManager

	@Inject
	internal lateinit var analytics: Analytics

	@Inject
	internal lateinit var crashReporter: CrashReporter

	private var userInfo: UserInfo? = null
	private var userName: String? = null
	private var userSurname: String? = null
	private var email: String? = null
	private var birthday: DateTime? = null
	private var avatarUri: Uri? = null
	private var gender: Gender? = null
	private var subscribed: Boolean? = null

	/**
	 * Marks which fields were set since the last save; setting a field twice leaves it true, and
	 * gender, avatar and subscription changes are not tracked here.
	 */
	private val changedFields = mutableMapOf(
		ChangedField.NAME to false,
		ChangedField.SURNAME to false,
		ChangedField.EMAIL to false,
		ChangedField.BIRTHDAY to false
	)

	private fun buildUserInfoToEdit(): UserInfoToEdit {
		// Arguments are positional, so their order must match the UserInfoToEdit constructor; any
		// field never set goes in as null.
		return UserInfoToEdit(userName, userSurname, email, birthday, gender, avatarUri, subscribed)
	}

	private fun loadUserInfo() {
		safeSubscribe {
			profileEditUseCase.observeUserInfo()
				.firstOrError()
				.ioToMainSingle()
				.doOnSubscribe {
					viewState.showLoading()
				}
				.doOnEvent { _, _ ->
					viewState.showContent()
				}
				.subscribe(
					{
						// save and buildBirthdayDialog depend on this field; until a load
						// succeeds, save shows the not-saved error.
						userInfo = it
						viewState.showContent(it, profileEditUseCase.isEvnovelAdsAgreed(it.phone))
					},
					{
						viewState.showError(resourceManager.getString(R.string.profile_error_not_loaded))
					}
				)
		}
	}

	init {
		// Injection runs at construction, before any view attaches, so the lateinit fields are set
		// before the presenter calls them.
		AppComponentHolder.instance.getProfile().inject(this)
	}

	private fun logChangeAvatar() {
		analytics.track(Events.PROFILE_CHANGE_AVATAR)
	}

	private fun logEdit() {
		analytics.track(Events.PROFILE_EDIT)
	}

	fun onEditClick() {
		logEdit()
	}

	private fun logEditOpen() {
		analytics.track(Events.PROFILE_EDIT_OPEN)
	}

	private fun logAvatarChanged() {
		analytics.track(Events.PROFILE_CHANGE_AVATAR_CHANGED)
	}

	private fun resetChangedFields() {
		// Flags are logged before the request and cleared regardless of its outcome, so a failed
		// save still emits the event and loses the flags.
		logSave(changedFields)
		ChangedField.values().forEach {
			changedFields[it] = false
		}
	}

	private fun logSave(changedFields: Map<ChangedField, Boolean>) {
		analytics.track(
			Events.profileSave(
				changedFields[ChangedField.NAME] ?: false,
				changedFields[ChangedField.SURNAME] ?: false,
				changedFields[ChangedField.EMAIL] ?: false,
				changedFields[ChangedField.BIRTHDAY] ?: false,
			)
		)
	}

	private fun saveUserInfo(currentUserInfo: UserInfo) {
		resetChangedFields()
		safeSubscribe {
			profileEditUseCase.saveUserInfo(buildUserInfoToEdit())
				.ioToMainCompletable()
				.doOnSubscribe { viewState.showLoading() }
				.subscribe(
					{
						viewState.onEditSuccess()
					},
					{
						viewState.showContent()
						when (it) {
							is UnknownHostException ->
								viewState.showError(
									resourceManager.getString(R.string.error_server_no_connection_text)
								)
							is XException -> {
								// On this exception the pending birthday is dropped and the view
								// reset to the loaded user, so a retry won't resend the birthday;
								// other pending fields are kept.
								if (it is XException.AuthException.AttemptsCountExceededException) {
									birthday = null
									viewState.resetState(currentUserInfo)
								}
								viewState.showError(
									it.getErrorMessage(
										resourceManager,
										crashReporter,
										TAG
									)
								)
							}
							else ->
								viewState.showError(
									resourceManager.getString(R.string.profile_error_not_saved)
								)
						}
					}
				)
		}
	}

	fun onChangeAvatarClick() {
		logChangeAvatar()
		viewState.showAvatarVariants()
	}

	fun openCamera() {
		viewState.showCamera()
	}

	fun showGallery() {
		safeSubscribe {
			profileEditUseCase.observeProfileFlag()
				.doOnSuccess {
					// The emitted flag value is already fixed, so showGallery receives the value
					// from before enableProfileFlag ran.
					profileEditUseCase.enableProfileFlag()
				}
				.ioToMainSingle()
				.subscribe(
					viewState::showGallery,
					{
						viewState.showError(resourceManager.getString(R.string.profile_error_not_loaded))
					}
				)
		}
	}

	fun setGender(gender: Gender) {
		this.gender = gender
	}

	fun setEmail(email: String) {
		this.email = email
		changedFields[ChangedField.EMAIL] = true
	}

	fun setAvatarUri(bitmapUri: Uri) {
		logAvatarChanged()
		avatarUri = bitmapUri
	}

	fun updateBirthday(birthday: DateTime?) {
		this.birthday = birthday
		changedFields[ChangedField.BIRTHDAY] = true
	}

	fun setUserName(userName: String) {
		this.userName = userName
		changedFields[ChangedField.NAME] = true
	}

	fun setUserSurname(userSurname: String) {
		this.userSurname = userSurname
		changedFields[ChangedField.SURNAME] = true
	}

	fun updatePhoneVisibility(isVisible: Boolean) {
		// Does nothing when no user is loaded or the loaded phone is empty.
		userInfo?.phone?.takeIf { it.isNotEmpty() }?.let { phone ->
			profileEditUseCase.setEvnovelAdsAgreement(isVisible, phone)
		}
	}

	fun setSubscribed(subscribed: Boolean) {
		this.subscribed = subscribed
	}

	fun onResultCode(resultCode: Int) {
		// Any result other than RESULT_OK reloads the user, which also replaces userInfo.
		if (resultCode != Activity.RESULT_OK) {
			loadUserInfo()
		}
	}

	override fun onFirstViewAttach() {
		viewState.clearState()
		logEditOpen()
		loadUserInfo()
	}

	fun buildBirthdayDialog(): DatePickerDialog? {
		// The latest selectable birthday is 18 years before today
		val year = DateTime().minusYears(18)
		// A birthday picked in this session comes first, then the loaded user's birthday; with
		// neither a non-null pick nor a loaded user this returns null.
		return birthday?.let {
			DatePickerDialog.create(
				initial = it,
				maxDate = year
			)
		} ?: userInfo?.let {
			val date = it.birthday?.value
			DatePickerDialog.create(
				initial = date,
				maxDate = year
			)
		}
	}

	fun save() {
		// Needs a successful load first; otherwise only the not-saved error is shown and nothing
		// is sent.
		userInfo?.let {
			saveUserInfo(it)
		} ?: viewState.showError(resourceManager.getString(R.string.profile_error_not_saved))
	}
}
