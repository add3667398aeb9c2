/*
 * Runs the screen where the user enters the SMS code sent to a phone number. Text typed into a
 * hidden field is mirrored into a dotted view and passed to CheckSmsPresenter. The presenter
 * answers through the AuthSmsView callbacks: loading, content, errors, the resend countdown, or
 * finishing with an error result. The phone number comes from the intent extras and is read
 * lazily. The presenter always gets the formatted number, while the screen shows it as received.
 */
package com.redmadrobot.plazius.ui.activity.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import app.component.AppComponentHolder
import kotlinx.android.synthetic.main.activity_authorization_check_sms.*
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import app.auth.presenter.CheckSmsPresenter
import ru.evnovel.client.R
import utils.KeyboardUtils
import app.rx.PhoneFormatter
import app.auth.view.AuthSmsView

class AuthorizationCheckSmsActivity : BaseActivity(), AuthSmsView {

    companion object {

        /**
         * Creates an intent to start this activity.
         */
        fun createIntent(
                context: Context,
                phoneNumber: String,
                deepLinkExtra: ExternalAction?
        ): Intent {
            // The deep link extra is added only when non-null; providePresenter reads it with a
            // safe cast, so a missing extra becomes null.
            val i = Intent(context, AuthorizationCheckSmsActivity::class.java)
            i.putExtra("phone_number", phoneNumber)
            if (deepLinkExtra != null)
                i.putExtra("AuthorizationActivity.key_bundle_deeplink", deepLinkExtra)
            return i
        }

    }

    @InjectPresenter
    internal lateinit var authSmsCheckPresenter: CheckSmsPresenter

    /**
     * Phone number passed in the intent extras.
     */
    private val phoneNumber by lazy { intent.getStringExtra("phone_number")!! }

    /**
     * Provides the presenter for Moxy.
     * @return an instance of presenter.
     */
    @ProvidePresenter
    fun providePresenter() =
            CheckSmsPresenter(PhoneFormatter.format(phoneNumber), intent.getSerializableExtra("AuthorizationActivity.key_bundle_deeplink") as? ExternalAction?, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dependency injection runs before super.onCreate, so injected members are set before the
        // base class does its own setup.
        AppComponentHolder.instance.getAuth().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorization_check_sms)
        initToolbar()
        initViews()
    }

    /**
     * Initialize toolbar, set tap listener to back button.
     */
    private fun initToolbar() {
        findViewById<View>(R.id.toolbar).apply {
            findViewById<RippleImageView>(R.id.iconBack).apply {
                setOnClickListener { onBackPressed() }
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.title).text = getString(R.string.authorization_check_sms_toolbar_title)
        }
    }

    /**
     * Initialize views.
     * Set text change listener to the input, set text to phone number text view,
     * set tap listener to "resend SMS" button.
     */
    private fun initViews() {
        // The edit text is hidden and only collects keyboard input; smsDottedView is what displays
        // the digits.
        authorization_check_sms_edit_text_hidden.requestFocus()

        // The subscription is created inside safeSubscribe and fires on every text change,
        // including programmatic ones such as clearState.
        safeSubscribe {
            RxTextView.textChangeEvents(authorization_check_sms_edit_text_hidden)
                    .map { it.text().toString() }
                    .subscribe { smsString ->
                        if (smsString.length > 3) {
                            // The code is checked once it is longer than 3 characters, and again
                            // on every later change: "123" only resets the error styling and hint,
                            // while "1234" and "12345" are each sent.
                            authSmsCheckPresenter.checkSmsCode2(PhoneFormatter.format(phoneNumber), smsString)
                        } else {
                            smsDottedView.isErroneous = false
                            tvHintSmsEnter.isErroneous = false
                            tvHintSmsEnter.text = getString(R.string.authorization_check_sms_text_view_hint)
                        }
                        // The dotted view is updated in both branches, so it always shows exactly
                        // the text typed.
                        smsDottedView.text = smsString
                    }
        }

        // The phone number is shown unformatted, as passed in the intent.
        tvPhone.text = getString(R.string.authorization_check_sms_phone_hint, phoneNumber)

        btnSmsResend.setOnClickListener { authSmsCheckPresenter.resendSms2() }
    }

    override fun returnErrorToAuthActivity(errorText: String) {
        val i = Intent()
        i.putExtra("error_text", errorText)
        // The caller receives result code 1011 with the message under "error_text" rather than
        // RESULT_OK.
        setResult(1011, i)
        finish()
    }

    override fun updateDelayTime(timeString: String) {
        btnSmsResend.text = timeString
    }

    /**
     * This re-enables the resend button, which clearState disables while the countdown runs.
     */
    override fun onDelayTimeExpired() {
        btnSmsResend.apply {
            isEnabled = true
            text = getString(R.string.authorization_check_sms_button_resend_text)
        }
    }

    /**
     * Implementation of [AuthSmsView] interface.
     */

    override fun clearState() {
        // Clearing the hidden field also fires a text change with an empty string, which goes
        // through the reset branch of the listener.
        authorization_check_sms_edit_text_hidden.setText("")
        smsDottedView.text = ""
        btnSmsResend.isEnabled = false
        smsDottedView.isErroneous = false
        tvHintSmsEnter.isErroneous = false
        tvHintSmsEnter.text = getString(R.string.authorization_check_sms_text_view_hint)
    }

    override fun showLoading() {
        vgLoading.showLoading()
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this)
    }

    override fun showContent() {
        vgLoading.showContent()
    }

    override fun showMessage(textId: Int) {
        showInfoMessage(getString(textId))
    }

    override fun showError(errorText: String) {
        showErrorDialog(this, errorText)
    }

    /**
     * The error styling stays until the text drops to 3 or fewer characters or clearState runs.
     */
    override fun showErrorSms(error: String) {
        smsDottedView.isErroneous = true
        tvHintSmsEnter.isErroneous = true
        tvHintSmsEnter.text = error
    }

}
