/*
 * Runs a code-entry screen that cannot be left with the back button. The activity reads
 * ValidateCodeParams from its launch intent and uses them to build the presenter and to pick which
 * hint to show. Button clicks and each entered code go to ValidateCodePresenter. The presenter
 * then calls the BonusCodeView methods back to switch between loading, content and stub states,
 * show errors, open the card-link security dialog, or finish with one of three result codes.
 */
package ru.evnovel.guestapp.ui.activity.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import app.validation.ValidateCodeParams
import com.redmadrobot.plazius.ui.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_validate_code_from_check_x.*

import app.paymentresult.ValidateCodePresenter

import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.dialog.order.LinkCardSecurityDialogFragment

import utils.KeyboardUtils
import extensions.setVisibleOrGone
import extensions.setVisibleOrInvisible

import app.view2.BonusCodeView

class ValidateCodeActivity : BaseActivity(), BonusCodeView {

    /**
     * The empty body makes back presses do nothing, so the screen ends only through the close
     * methods below, each of which sets a result.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun close() {
    }

    @InjectPresenter
    internal lateinit var presenter: ValidateCodePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view references used in initViews only resolve after this layout is
        // inflated, so this call must come first.
        setContentView(R.layout.activity_validate_code_from_check_x)
        initViews()
    }

    private fun initViews() {
        acvfc_btn_refuse.setOnClickListener {
            presenter.onRefuseClicked()
        }
        acvfc_btn_to_link_card.setOnClickListener {
            presenter.onLinkCardClicked()
        }


        val ctv = validate_code_input
        // The check and logout buttons both call onSkipClicked, so from the presenter's side they
        // have the same effect.
        acvfc_btn_to_check.setOnClickListener {
            presenter.onSkipClicked()
        }
        acvfc_btn_logout.setOnClickListener {
            presenter.onSkipClicked()
        }

        // Only one hint is visible at a time. The benefits container uses gone, so it is removed
        // from the layout when hidden. The input hint uses invisible, so it keeps its space when
        // hidden.
        if (params.isLinkCardHint()) {
            link_card_benefits_new_container.setVisibleOrGone(true)
            validate_code_input_hint.setVisibleOrInvisible(false)
        } else {
            link_card_benefits_new_container.setVisibleOrGone(false)
            validate_code_input_hint.setVisibleOrInvisible(true)
        }

        ctv.clearText()
        // Each code passed to the listener as `it` goes straight to the presenter.
        ctv.setOnInputCodeListener {
            presenter.onCodeEntered(it)
        }
    }

    override fun showContent() {
        acvfc_sgv.showContent()
    }

    override fun showLoading() {
        acvfc_sgv.showLoading()
    }

    /**
     * Once attempts are used up, the code is wiped and touch focus is turned off so nothing more
     * can be typed. The keyboard is hidden and the stub replaces the content.
     */
    override fun showValidateAttemptsExceeded() {
        validate_code_input.let {
            it.clearText()
            it.isFocusableInTouchMode = false
        }

        toggleKeyboard(false)

        acvfc_sgv.showStub()
    }

    override fun showError(message: String?) {
        // A null message is shown as an empty string instead of being dropped.
        showMessage(this, message.orEmpty())
    }

    override fun switchToCardLinkDescriptionScreen() {
        LinkCardSecurityDialogFragment.newInstance().show(supportFragmentManager, "LinkCardSecurityDialogFragment")
    }

    override fun closeWithoutBonuses() {
        // The three close methods each set a different result code, so the caller can tell in
        // onActivityResult which way the screen ended.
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

    override fun toggleKeyboard(isShowKeyboard: Boolean) {
        val view = validate_code_input
        toggleEditText(view, isShowKeyboard)
    }

    private fun toggleEditText(editText: EditText, isShowKeyboard: Boolean) {
        // Showing the keyboard also moves the cursor to the end of the text, or to 0 when the text
        // is null. Hiding it clears focus first and then closes the keyboard for the whole
        // activity.
        if (isShowKeyboard) {
            KeyboardUtils.showKeyboard(editText)
            editText.setSelection(editText.text?.length ?: 0)
        } else {
            editText.clearFocus()
            KeyboardUtils.hideKeyboard(this)
        }
    }

    @ProvidePresenter
    fun providePresenter(): ValidateCodePresenter {
        return ValidateCodePresenter(params)
    }

    /**
     * This is read on first use, in initViews or providePresenter. The activity must be started
     * with getIntent, because missing extras make `!!` throw.
     */
    private val params: ValidateCodeParams by lazy {
        intent.extras!![KEY_PARAMS] as ValidateCodeParams
    }

    companion object {

        private const val TAG = "ValidateCodeActivity"
        /**
         * This resolves to "ValidateCodeActivity.params", the key that getIntent writes and params
         * reads.
         */
        private const val KEY_PARAMS = "$TAG.params"

        fun getIntent(context: Context,
                      params: ValidateCodeParams): Intent {
            return Intent(context, ValidateCodeActivity::class.java).apply {
                putExtra(KEY_PARAMS, params)
            }
        }

    }

}
