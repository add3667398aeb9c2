/*
 * Lets the user type the SMS code sent to a phone number, then has CheckSmsPresenter check it or
 * resend it. Typing goes into a hidden edit text that keeps focus. Each change is mirrored into
 * DottedSmsView, and once the text reaches four characters it is sent for checking. The presenter
 * is built from intent extras written by getIntent, and it drives the screen back through the
 * AuthSmsView methods: loading state, error marks, the resend countdown and the exit. It can close
 * the screen with RESULT_CHECK_SMS_ERROR and an error text for the calling activity.
 */
package ru.evnovel.guestapp.ui.activity.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import com.redmadrobot.plazius.ui.view.auth.CSLTextView
import com.redmadrobot.plazius.ui.view.auth.DottedSmsView
import com.redmadrobot.plazius.ui.view.auth.KeyboardHideDisabledEditText
import com.redmadrobot.view.loading.UploadingViewGroup
import app.component.AppComponentHolder
import app.ids.ViewIds
import app.auth.presenter.CheckSmsPresenter
import ru.evnovel.client.R
import utils.KeyboardUtils
import app.rx.PhoneFormatter
import app.auth.view.AuthSmsView

/**
 * Активити с полем для ввода кода из смс
 */
class EnterCodeActivity : BaseActivity(), AuthSmsView {

    companion object {
        const val KEY_BUNDLE_PHONE_NUMBER = "EnterCodeActivity.phone_number"
        const val KEY_BUNDLE_ERROR_TEXT = "EnterCodeActivity.error_text"
        //  Флаг согласия на рекламу
        const val KEY_BUNDLE_EVNOVEL_ADS_AGREEMENT_STATE =
            "EnterCodeActivity.phone_evnovel_ads_agreement_state"
        /**
         * Private, so only getIntent writes this extra and only providePresenter reads it.
         */
        private const val KEY_DEEPLINK = "EnterCodeActivity.deeplink"
        private const val TAG = "EnterCodeActivity"
        /**
         * A custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), sent
         * together with KEY_BUNDLE_ERROR_TEXT.
         */
        const val RESULT_CHECK_SMS_ERROR = 1011

        /**
         * The phone number is always written. The deeplink and agreement flag are written only
         * when non-null, so a missing extra stands for null.
         */
        fun getIntent(
            context: Context,
            phoneNumber: String,
            externalAction: ExternalAction?,
            agreementState: Boolean?
        ): Intent {
            return Intent(context, EnterCodeActivity::class.java).also {
                it.putExtra(KEY_BUNDLE_PHONE_NUMBER, phoneNumber)
                externalAction?.let { deeplink -> it.putExtra(KEY_DEEPLINK, deeplink) }
                // For example, agreementState null writes nothing and the presenter later gets
                // null, while false writes false and the presenter gets false.
                agreementState?.let { state ->
                    it.putExtra(
                        KEY_BUNDLE_EVNOVEL_ADS_AGREEMENT_STATE,
                        state
                    )
                }
            }
        }
    }

    @InjectPresenter
    internal lateinit var authSmsCheckPresenter: CheckSmsPresenter

    /**
     * Reads the lazy phoneNumber, so the intent must carry KEY_BUNDLE_PHONE_NUMBER. The deeplink
     * uses a safe cast, so a missing extra gives null.
     */
    @ProvidePresenter
    fun providePresenter(): CheckSmsPresenter = CheckSmsPresenter(
        phoneNumber = PhoneFormatter.format(phoneNumber),
        deeplink = intent.getSerializableExtra(KEY_DEEPLINK) as? ExternalAction,
        agreementState = if (intent.hasExtra(KEY_BUNDLE_EVNOVEL_ADS_AGREEMENT_STATE)) {
            // hasExtra is checked first because getBooleanExtra cannot return null; the false
            // default is never used here.
            intent.getBooleanExtra(KEY_BUNDLE_EVNOVEL_ADS_AGREEMENT_STATE, false)
        } else null
    )

    /**
     * The !! throws if the activity was started without the phone extra, which means it must be
     * started through getIntent. The value is kept as given: the toolbar shows it raw, and the
     * presenter calls use PhoneFormatter.format.
     */
    private val phoneNumber by lazy {
        intent.getStringExtra(KEY_BUNDLE_PHONE_NUMBER)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are set before the base
        // class's onCreate runs.
        AppComponentHolder.instance.getAuth().inject(this)
        super.onCreate(savedInstanceState)
        // The layout is set before initToolbar and initViews, which both look views up by id.
        setContentView(R.layout.activity_enter_code)

        initToolbar()
        initViews()
    }

    private fun initToolbar() {
        val rootView = findViewById<View>(ViewIds.enter_code_toolbar)

        // back button click:
        rootView.findViewById<RippleImageView>(ViewIds.toolbar_back_button).setOnClickListener { onBackPressed() }
        rootView.findViewById<RippleImageView>(ViewIds.toolbar_back_button).visibility = View.VISIBLE

        rootView.findViewById<TextView>(ViewIds.toolbar_title).text = phoneNumber
    }

    private fun initViews() {
        // The hidden field takes focus so keyboard input lands in it; the visible digits come only
        // from DottedSmsView.
        findViewById<KeyboardHideDisabledEditText>(ViewIds.authorization_check_sms_edit_text_hidden).requestFocus()

        // DIGIT CLICK:
        safeSubscribe {
            // textChangeEvents also emits the current text on subscription. Each change with more
            // than 3 characters triggers a check, so "1234" calls checkSmsCode2(formatted phone,
            // "1234"), and a fifth character triggers another call. Shorter text, such as "123"
            // after a deletion, clears the error marks and restores enter_code_hint. In both cases
            // the dots then show the text.
            findViewById<KeyboardHideDisabledEditText>(ViewIds.authorization_check_sms_edit_text_hidden)
                .textChangeEvents()
                .map { it.text().toString() }
                .subscribe { text ->
                    if (text.length > 3) {
                        // The phone is formatted again on each check, the same way as in
                        // providePresenter.
                        authSmsCheckPresenter.checkSmsCode2(
                            PhoneFormatter.format(phoneNumber),
                            text
                        )
                    } else {
                        // Error marks set by showErrorSms are cleared here once the user deletes
                        // down to 3 characters or fewer.
                        findViewById<DottedSmsView>(ViewIds.authorization_check_sms_dotted_view).erroneous = false
                        findViewById<CSLTextView>(ViewIds.authorization_check_sms_hint_view).erroneous = false
                        findViewById<CSLTextView>(ViewIds.authorization_check_sms_hint_view).text = getString(R.string.enter_code_hint)
                    }
                    // SMS VIEW DIGITS
                    findViewById<DottedSmsView>(ViewIds.authorization_check_sms_dotted_view).text = text
                }
        }

        // RESEND SMS CLICK:
        findViewById<MaterialButton>(ViewIds.authorization_check_sms_resend_button).setOnClickListener { authSmsCheckPresenter.resendSms2() }
    }

    override fun showLoading() {
        findViewById<UploadingViewGroup>(ViewIds.authorization_check_sms_uploading_view).showLoading()
    }

    /**
     * Hides the loading overlay shown by showLoading.
     */
    override fun showContent() {
        findViewById<UploadingViewGroup>(ViewIds.authorization_check_sms_uploading_view).showContent()
    }

    override fun showMessage(textId: Int) {
        showInfoMessage(getString(textId))
    }

    override fun showError(errorText: String) {
        showErrorMessage(this, errorText)
    }

    /**
     * The red state on the dots stays until the text drops below 4 characters or clearState runs.
     */
    override fun showErrorSms(error: String) {
        showErrorMessage(this, error)
        findViewById<DottedSmsView>(ViewIds.authorization_check_sms_dotted_view).erroneous = true
    }

    /**
     * setText("") fires the text listener right away, so the subscriber first sets enter_code_hint
     * and clears the marks. The last line then overwrites the hint with
     * authorization_check_sms_text_view_hint, and the resend button stays disabled until
     * onDelayTimeExpired.
     */
    override fun clearState() {
        findViewById<KeyboardHideDisabledEditText>(ViewIds.authorization_check_sms_edit_text_hidden).setText("")
        findViewById<DottedSmsView>(ViewIds.authorization_check_sms_dotted_view).text = ""
        findViewById<MaterialButton>(ViewIds.authorization_check_sms_resend_button).isEnabled = false
        findViewById<DottedSmsView>(ViewIds.authorization_check_sms_dotted_view).erroneous = false
        findViewById<CSLTextView>(ViewIds.authorization_check_sms_hint_view).erroneous = false
        findViewById<CSLTextView>(ViewIds.authorization_check_sms_hint_view).text = getString(R.string.authorization_check_sms_text_view_hint)
    }

    /**
     * Only the label changes; the button stays disabled while the countdown runs.
     */
    override fun updateDelayTime(timeString: String) {
        findViewById<MaterialButton>(ViewIds.authorization_check_sms_resend_button).text =
            getString(R.string.enter_code_resend_time_template, timeString)
    }

    /**
     * Re-enables resending and restores the plain button title after the countdown.
     */
    override fun onDelayTimeExpired() {
        val resendSmsButton = findViewById<MaterialButton>(ViewIds.authorization_check_sms_resend_button)
        resendSmsButton.isEnabled = true
        resendSmsButton.text = getString(R.string.enter_code_resend_button_title)
    }

    /**
     * The screen is finished with the custom code, so the caller must check RESULT_CHECK_SMS_ERROR
     * and read KEY_BUNDLE_ERROR_TEXT.
     */
    override fun returnErrorToAuthActivity(errorText: String) {
        setResult(
            RESULT_CHECK_SMS_ERROR,
            Intent().putExtra(KEY_BUNDLE_ERROR_TEXT, errorText)
        )
        finish()
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this)
    }
}
