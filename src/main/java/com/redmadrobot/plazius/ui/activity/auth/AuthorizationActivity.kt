/*
 * Phone-number entry screen for sign-in, acting as the view for AuthorizationPresenter: clicks and
 * phone edits are forwarded to the presenter, which calls back into the show and apply methods to
 * change what is displayed. Country selection and the SMS check run in separate activities started
 * for result. Their outcomes return through onActivityResult and are passed to the presenter. The
 * phone field is formatted by a mask watcher, which is rebuilt whenever a country is shown. The
 * extras read at launch are the ones written by createIntent.
 */
package com.redmadrobot.plazius.ui.activity.auth

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.view.clicks
import com.redmadrobot.plazius.model.app.CountryCode
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.plazius.model.app.SplitDeepLink
import com.redmadrobot.evnovel.model.app.UnAuthData
import com.redmadrobot.plazius.ui.activity.BaseActivity
import view.AuthorizationView
import app.information.InformationLink
import kotlinx.android.synthetic.main.activity_authorization.*
import kotlinx.android.synthetic.main.layout_authorization_rule.view.*
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.inputmask.MaskedTextChangedListener
import app.auth.presenter.AuthorizationPresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import utils.KeyboardUtils
import app.rx.addTo
import utils.applySpans
import extensions.dpToPx
import utils.getString
import utils.loadBitmap
import utils.openUriView
import extensions.setVisible
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

class AuthorizationActivity : BaseActivity(), AuthorizationView {

	@Suppress("MemberVisibilityCanBePrivate")
	@InjectPresenter
	lateinit var presenter: AuthorizationPresenter

	/**
	 * Lazily read once; it is null when the extra is absent or not an ExternalAction. It is passed
	 * on to the SMS screen and checked in onCreate.
	 */
	private val externalAction by lazy { intent.getSerializableExtra(EXTERNAL_ICON) as? ExternalAction }

	// The mask watcher attached last; a new country's mask replaces it.
	private var attachedPhoneWatcher: MaskedTextChangedListener? = null

	@Suppress("MemberVisibilityCanBePrivate")
	@ProvidePresenter
	fun createPresenter(): AuthorizationPresenter {
		// The safe cast means a missing or mistyped extra builds the presenter with null.
		val data = intent.getSerializableExtra(EXTRA_KEY_UN_AUTH_DATA) as? UnAuthData
		return AuthorizationPresenter(data)
	}

	override fun openPdfUriViewActivity(uri: Uri, @StringRes errorMessage: Int) {

		// The lambda shows the given string resource as a message.
		openUriView(uri) {
			showMessage(getString(errorMessage))
		}
	}

	override fun applyAuthButtonState(activated: Boolean) {
		// Only the visual state changes here; submit clicks still reach the presenter whatever
		// this value is.
		authorization_button_submit.isActivated = activated
	}

	@SuppressLint("CheckResult")
	override fun applyAuthWarningState(warningText: String?) {
		authorization_warning.apply {
			val viewGroup = parent as ViewGroup

			val transition = AutoTransition().apply {
				duration = 100
				interpolator = FastOutSlowInInterpolator()
			}
			// This must run before the visibility and text change so that the parent animates the
			// change over 100 ms.
			TransitionManager.beginDelayedTransition(viewGroup, transition)
			// A null or blank warning hides the view; any other text shows it.
			setVisible(!warningText.isNullOrBlank())
			text = warningText
		}
	}

	override fun toggleEvnovelAdsAgreementCheckboxState(checked: Boolean) { /* Stub */ }

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		if (requestCode == AUTHORIZATION_CHECK_SMS_REQUEST_CODE && resultCode == AUTHORIZATION_CHECK_SMS_REQUEST_ERROR) {
			// An error result must carry data with this extra; otherwise the !! operators throw.
			val errorText = data!!.getStringExtra(MESSAGE_ERROR)!!
			presenter.onCheckSmsErrorReturned(errorText)
		}
		else if (requestCode == REQUEST_CODE_SELECT_COUNTRY_CODE && resultCode == REQUEST_CODE_SELECT_COUNTRY_CODE_SUCCESS) {
			val extras = data!!.extras
			// The key must match the one the country screen writes, and a value of another type
			// makes the cast throw.
			val countryCode = extras!!.getSerializable("AuthorizationCountryCodesActivity.country_code") as CountryCode
			presenter.onNewCountryCodeReturned(countryCode)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(ru.evnovel.client.R.layout.activity_authorization)
		// initViews runs before the toolbar setup and installs the default phone mask first.
		initViews()
		initToolbar()

		// Only a SplitDeepLink action replaces the screen message; other actions keep the layout
		// text.
		if (externalAction is SplitDeepLink) {
			authorization_message.text = getString(ru.evnovel.client.R.string.auth_screen_split_order_invite_message)
		}
	}

	override fun onResume() {
		super.onResume()
		// Called on every resume, so the keyboard also comes back after returning from the SMS or
		// country screens.
		KeyboardUtils.showKeyboard(authorization_phone)
	}

	override fun showCheckSmsScreen() {
		authorization_loading.hideLoading()

		// The country code text and the field text are joined with a space, e.g. "+7" and "912
		// 345" give "+7 912 345".
		val phone = authorization_country_code.text.toString() + " " + authorization_phone.text
		val intent = AuthorizationCheckSmsActivity.createIntent(this, phone, externalAction)
		startActivityForResult(intent, AUTHORIZATION_CHECK_SMS_REQUEST_CODE)
	}

	override fun showCountryCode(country: CountryCode) {
		authorization_country_code.text = country.phoneCode
		val assetPath = "file:///android_asset/country_flags/%s.webp".format(country.iso)

		loadBitmap(Uri.parse(assetPath).toString(),
		           {
			           authorization_country_flag.setImageBitmap(it)
		           })
		// The selected country's mask replaces the one currently on the field.
		initPhoneMask(country.mask)
	}

	override fun showError(errorText: String) {
		showMessage(errorText)
	}

	override fun showErrorDelayed(errorText: String) {
		// There are two chained 300 ms delays on this handler: first the keyboard hides, then the
		// message shows, about 600 ms after the call.
		val handler = Handler()
		handler.postDelayed(Runnable { hideKeyboardAndShowError(handler, errorText) },
		                    300)
	}

	override fun showLoading() {
		authorization_loading.showLoading()
	}

	override fun showRuleInformationScreen(informationUrlTypeKey: InformationLink.LinkType) {
		startActivity(Router.getInformationScreenIntent(this, informationUrlTypeKey))
	}

	override fun showRulesPicker(informationUrlTypes: List<InformationLink>) {
		val bottomSheetDialog = BottomSheetDialog(this)

		val rootRulesLayout = LinearLayout(bottomSheetDialog.context).apply {
			layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			orientation = LinearLayout.VERTICAL
			setPadding(0, dpToPx(6), 0, dpToPx(6))
		}

		informationUrlTypes
			.map { it to bottomSheetDialog.layoutInflater.inflate(ru.evnovel.client.R.layout.layout_authorization_rule, rootRulesLayout, false) as FrameLayout }
			.forEachIndexed { index, (typeText, ruleTextView) ->

				ruleTextView.authorization_rule_url_text.setOnClickListener { handleRuleClick(typeText, it) }
				ruleTextView.authorization_rule_url_text.text = ruleTextView.getString(typeText.titleRes)
				// The divider is hidden only on the last row; with three links, rows 0 and 1 show
				// it and row 2 does not.
				ruleTextView.authorization_rule_url_divider.setVisible(index != informationUrlTypes.lastIndex)
				rootRulesLayout.addView(ruleTextView)
			}

		bottomSheetDialog.setContentView(rootRulesLayout)
		bottomSheetDialog.show()
	}

	override fun showSelectCountryCodeScreen() {
		authorization_loading.hideLoading()

		val intent = AuthorizationCountryCodesActivity.createIntent(this)
		startActivityForResult(intent, REQUEST_CODE_SELECT_COUNTRY_CODE)
	}

	override fun showContent() {
		authorization_loading.hideLoading()
	}

	private fun hideKeyboardAndShowError(handler: Handler, message: String) {
		KeyboardUtils.hideKeyboard(this)
		handler.postDelayed({ showErrorMessage(message) }, 300)
	}

	private fun showErrorMessage(messageResId: String) {
		showMessage(messageResId)
	}

	private fun handleRuleClick(type: InformationLink, view: View) {
		presenter.onRuleClicked(type)
	}

	@SuppressLint("CheckResult")
	private fun initPhoneMask(mask: String) {
		authorization_phone.disableKeyboardHide()

		// The watcher is built from the mask, the field and the value listener below, which
		// receives the digits with the mask removed.
		val phoneWatcher = MaskedTextChangedListener(
			mask,
			true,
			authorization_phone,
			null,
			object : MaskedTextChangedListener.ValueListener {
				override fun onTextChanged(maskFilled: Boolean, extractedValue: String) {
					val fullPhoneText = authorization_country_code.text.toString() + " " + extractedValue
					// The number counts as valid when the extracted length lies in
					// phoneLengthRange: 10 digits pass, while 3 or 17 do not.
					presenter.onPhoneChanged(fullPhoneText, extractedValue.length in phoneLengthRange)
				}
			})
		authorization_phone.apply {
			// The watcher also becomes the focus listener, replacing any earlier one.
			onFocusChangeListener = phoneWatcher
			// The previous watcher is removed so that two masks never format the same text.
			attachedPhoneWatcher?.let { removeTextChangedListener(it) }
			attachedPhoneWatcher = phoneWatcher
			addTextChangedListener(phoneWatcher)
		}

		// Setting the existing text again lets the new watcher reformat it under the new mask, and
		// the cursor is then moved to the end.
		if (authorization_phone.text.isNotBlank()) {
			val phone = authorization_phone.text
			authorization_phone.setText(phone)
			authorization_phone.setSelection(authorization_phone.text.length)
		}
	}

	private fun initToolbar() {
		with(authorization_toolbar) {
			findViewById<TextView>(R.id.toolbar_title).text = this.getString(ru.evnovel.client.R.string.authorization_toolbar_title)
		}
	}

	@SuppressLint("CheckResult")
	private fun initViews() {

		// Инициализация поля маски телефона с дефолтной маской
		initPhoneMask(getString(R.string.authorization_phone_mask))

		// The hint is built as: first text, a space, an underlined middle part in link color, a
		// space, then the second text.
		val rulesHintText = SpannableStringBuilder()
			.append(authorization_rules_text.getString(R.string.enter_phone_rules_text_first))
			.append(" ")
			.applySpans(
				authorization_rules_text.getString(R.string.enter_phone_rules_text_underlined),
				UnderlineSpan(),
				ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_link)))
			.append(" ")
			.append(authorization_rules_text.getString(R.string.enter_phone_rules_text_second))
		authorization_rules_text.text = rulesHintText
		authorization_rules_text.setOnClickListener { handleRulesInfoClick(it) }

		authorization_country_layout.setOnClickListener { handleCountryCodeClick(it) }

		// The subscription is added to uiDisposables so that it is disposed with the screen's
		// other UI subscriptions.
		authorization_button_submit.clicks()
			.subscribe { presenter.onSubmitClicked() }
			.addTo(uiDisposables)
	}

	private fun handleRulesInfoClick(view: View) {
		presenter.onRulesAdditionalInfoClicked()
	}

	private fun handleCountryCodeClick(view: View) {
		presenter.onCountryCodeClicked()
	}

	companion object IntentFactory {

		/**
		 * This is the extra key under which the ExternalAction is stored and read.
		 */
		private const val EXTERNAL_ICON = "AuthorizationActivity.EXTERNAL_ACTION"
		private const val EXTRA_KEY_UN_AUTH_DATA = "AuthorizationActivity.unauth_data"

		/**
		 * This is the request code for the SMS screen. Its custom result code 1011 signals an
		 * error whose text comes under MESSAGE_ERROR.
		 */
		private const val AUTHORIZATION_CHECK_SMS_REQUEST_CODE = 1010
		private const val AUTHORIZATION_CHECK_SMS_REQUEST_ERROR = 1011
		private const val MESSAGE_ERROR = "error_text"

		/**
		 * This is the request code for the country screen; only RESULT_OK is treated as a selected
		 * country.
		 */
		private const val REQUEST_CODE_SELECT_COUNTRY_CODE = 2020
		private const val REQUEST_CODE_SELECT_COUNTRY_CODE_SUCCESS = Activity.RESULT_OK

		// Допустимая длина номера без кода страны
		private val phoneLengthRange = 4..16

		/**
		 * Null arguments are left out of the intent, so the lazy and presenter reads above then
		 * get null.
		 */
		fun createIntent(context: Context, unAuthData: UnAuthData?, externalAction: ExternalAction?): Intent {
			val intent = Intent(context, AuthorizationActivity::class.java)
			unAuthData?.let { intent.putExtra(EXTRA_KEY_UN_AUTH_DATA, it) }
			externalAction?.let { intent.putExtra(EXTERNAL_ICON, it) }
			return intent
		}
	}
}
