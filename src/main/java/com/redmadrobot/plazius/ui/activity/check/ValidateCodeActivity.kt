/*
 * Shows a screen for entering a verification code, driven by a ValidateCodePresenter through the
 * BonusCodeView callbacks. Button clicks and each code delivered by the input field go to the
 * presenter. The presenter answers by switching the state container between loading, content and
 * stub, showing errors, toggling the keyboard, or finishing with one of three result codes. Params
 * are read lazily from the intent, so the screen must be started through newIntent.
 */
package com.redmadrobot.plazius.ui.activity.check

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.validation.ValidateCodeParams
import app.view2.BonusCodeView
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.check.ChequeEditText
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.StateViewGroup
import utils.KeyboardUtils
import utils.setVisibility
import extensions.setVisible
import app.paymentresult.ValidateCodePresenter

class ValidateCodeActivity : BaseActivity(), BonusCodeView {

    @InjectPresenter
    internal lateinit var presenter: ValidateCodePresenter

    /**
     * Read on first use, which happens when the presenter is provided; the !! and the cast throw
     * if the intent lacks the extra or holds another type.
     */
    private val params by lazy { intent.extras!!.get(EXTRA_PARAMS) as ValidateCodeParams }

    @ProvidePresenter
    fun providePresenter() = ValidateCodePresenter(params)

    companion object {

        private const val EXTRA_PARAMS = "ValidateCodeActivity.params"

        // The only place that stores params under EXTRA_PARAMS, which the lazy property above
        // depends on.
        fun newIntent(context: Context, params: ValidateCodeParams): Intent {
            return Intent(context, ValidateCodeActivity::class.java).putExtra(EXTRA_PARAMS, params)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_validate_code_from_check)
        initViews()
    }

    private fun initViews() {
        findViewById<Button>(R.id.validateCodeResend).setOnClickListener { presenter.onResendClick() }
        findViewById<TextView>(R.id.validateCodeSkip).setOnClickListener { presenter.onSkipClick() }
        findViewById<Button>(R.id.validateCodeConfirm).setOnClickListener { presenter.onConfirmClick() }
        // The link-card button triggers the same presenter action as the confirm button.
        findViewById<Button>(R.id.validateCodeLinkCard).setOnClickListener {
            presenter.onConfirmClick()
        }
        // The two blocks are mutually exclusive: with a link-card hint the benefits block replaces
        // the plain input hint, otherwise the hint shows and the benefits block hides.
        if (!params.isLinkCardHint()) {
            findViewById<ConstraintLayout>(R.id.link_card_benefits_new_container).setVisible(false)
            findViewById<TextView>(R.id.validate_code_input_hint).setVisibility(true)
        } else {
            findViewById<ConstraintLayout>(R.id.link_card_benefits_new_container).setVisible(true)
            findViewById<TextView>(R.id.validate_code_input_hint).setVisibility(false)
        }
        // The field is cleared before its listener is attached, so no earlier text reaches the
        // presenter.
        findViewById<ChequeEditText>(R.id.validate_code_input).clearText()
        findViewById<ChequeEditText>(R.id.validate_code_input).setOnInputCodeListener {
            presenter.onCodeInput(it)
        }
    }

    override fun showError(message: String?) {
        showMessage(message.orEmpty(), R.id.validate_code_container, R.color.black)
    }

    override fun showContent() {
        findViewById<StateViewGroup>(R.id.validateCodeState).showContent()
    }

    override fun showValidateAttemptsExceeded() {
        // Clearing the text and disabling touch focus, then hiding the keyboard, stops further
        // entry before the stub replaces the content.
        findViewById<ChequeEditText>(R.id.validate_code_input).clearText()
        findViewById<ChequeEditText>(R.id.validate_code_input).isFocusableInTouchMode = false
        toggleKeyboard(false)
        findViewById<StateViewGroup>(R.id.validateCodeState).showStub()

    }

    override fun showLoading() {
        findViewById<StateViewGroup>(R.id.validateCodeState).showLoading()

    }

    override fun switchToCardLinkDescriptionScreen() {
        startActivity(Intent(this, LinkCardSecurityHintActivity::class.java))
    }

    override fun toggleKeyboard(isShow: Boolean) {
        findViewById<ChequeEditText>(R.id.validate_code_input).let { toggleEditText(it, isShow) }
    }

    // Intentionally does nothing
    override fun close() {
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {

    }

    /**
     * Each close path finishes with its own result code, so the calling screen can tell the
     * outcomes apart.
     */
    override fun closeWithoutBonuses() {
        setResult(1052)
        finish()
    }

    override fun closeWithLinkCardResult() {
        setResult(1050)
        finish()
    }

    override fun closeWithSkipCardLinking() {
        setResult(1051)
        finish()
    }

    /**
     * When showing, the keyboard opens first, then the cursor moves to the end of the text,
     * falling back to 0 if the text is null. When hiding, focus is cleared before the keyboard is
     * dismissed.
     */
    private fun toggleEditText(editText: EditText, isShow: Boolean) {
        if (isShow) {
            KeyboardUtils.showKeyboard(editText)
            editText.setSelection(editText.text?.length ?: 0)
        } else {
            editText.clearFocus()
            KeyboardUtils.hideKeyboard(this)
        }
    }
}
