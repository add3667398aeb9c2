/*
 * Runs the phone-entry step of sign-in: it forwards typing, taps and returned results to
 * EnterPhonePresenter, and it draws whatever the presenter requests through the AuthorizationView
 * methods. getIntent stores optional UnAuthData and ExternalAction as extras, and both
 * provideAuthPresenter and onCreate read them back. Digits typed in the phone field pass through a
 * MaskedTextChangedListener, which reports the country code text plus the extracted digits to the
 * presenter. When a country is picked, the result comes back through onActivityResult and goes to
 * the presenter, and showCountryCode then installs that country's mask. The tv_country_code text
 * is shared state: the mask callback and showCheckSmsScreen both read it.
 */
package ru.evnovel.guestapp.ui.activity.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.jakewharton.rxbinding2.view.clicks
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.redmadrobot.plazius.model.app.CountryCode
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.plazius.model.app.SplitDeepLink
import com.redmadrobot.evnovel.model.app.StartData
import com.redmadrobot.evnovel.model.app.UnAuthData
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.auth.KeyboardHideDisabledEditText
import com.redmadrobot.view.loading.UploadingViewGroup

import app.component.AppComponentHolder

import app.information.InformationLink

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import view.AuthorizationView

import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.presentation.presenter.auth.EnterPhonePresenter

import utils.KeyboardUtils
import app.rx.addTo
import utils.applySpans
import app.rx.dp
import extensions.getDrawableCompat
import utils.getString
import app.rx.isVisible
import utils.loadBitmap
import utils.openPdf

class EnterPhoneActivity : BaseActivity(), AuthorizationView {

    companion object {

        /**
         * Matches the country picker's result in onActivityResult and is the code passed to
         * startActivityForResult in showSelectCountryCodeScreen.
         */
        private const val REQUEST_CODE_COUNTRY_CODE = 2020

        /**
         * Inclusive bounds on the number of extracted characters, not the formatted text: 3 digits
         * gives false, 10 digits gives true.
         */
        private val PHONE_NUMBER_LENGTH_RANGE = (4..16)

        private const val KEY_EXTERNAL_ACTION = "EnterPhoneActivity.EXTERNAL_ACTION"

        private const val KEY_UNAUTH_DATA = "EnterPhoneActivity.unauth_data"

        /**
         * Milliseconds, applied twice in showErrorDelayed, so the error appears about 600 ms after
         * the call.
         */
        private const val DELAY_TIME = 300L

        private const val TAG = "EnterPhoneActivity"

        /**
         * Each extra is written only when its argument is non-null, so readers get null from their
         * safe casts when it was omitted.
         */
        fun getIntent(
                context: Context,
                data: UnAuthData? = null,
                action: ExternalAction? = null
        ): Intent {
            val intent = Intent(context, EnterPhoneActivity::class.java)
            data?.let { intent.putExtra(KEY_UNAUTH_DATA, it) }
            action?.let { intent.putExtra(KEY_EXTERNAL_ACTION, it) }
            return intent
        }
    }

    private var externalAction: ExternalAction? = null

    /** The mask now formatting the phone field; replaced on a country switch. */
    private var phoneWatcher: MaskedTextChangedListener? = null

    @InjectPresenter
    internal lateinit var presenter: EnterPhonePresenter

    /**
     * Reads the same extras as onCreate; each `as?` cast yields null if the extra is missing or
     * has another type.
     */
    @Suppress("UNUSED")
    @ProvidePresenter
    fun provideAuthPresenter(): EnterPhonePresenter {
        val unAuthData: UnAuthData? =
                intent.getSerializableExtra(KEY_UNAUTH_DATA) as? UnAuthData
        val externalAction = intent
                .getSerializableExtra(KEY_EXTERNAL_ACTION) as? ExternalAction
        return EnterPhonePresenter(unAuthData, externalAction)
    }

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {

        // The action is read before the component is built and injected, and all of that happens
        // before super.onCreate.
        this.externalAction = intent
                .getSerializableExtra(KEY_EXTERNAL_ACTION) as? ExternalAction

        AppComponentHolder.instance.getEnterPhone(StartData(externalAction)).inject(this)


        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_phone)

        initViews()
        initToolbar()

        // A split-order deep link replaces the default info text with the invite message.
        if (externalAction is SplitDeepLink) findViewById<TextView>(R.id.tv_info_container).text =
                getString(R.string.auth_screen_split_order_invite_message)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the country picker, so the keyboard
        // reopens each time.
        KeyboardUtils.showKeyboard(findViewById<KeyboardHideDisabledEditText>(R.id.authorization_phone))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1011 is handled whatever the request code is; the error extra must be
        // present or the `!!` throws.
        if (resultCode == 1011) {

            val errorText: String = data!!.getStringExtra("EnterCodeActivity.error_text")!!
            presenter.onCheckSmsErrorReturned(errorText)

        } else if (requestCode == REQUEST_CODE_COUNTRY_CODE && resultCode == Activity.RESULT_OK) {

            // Accepted only for the country request with RESULT_OK; the cast throws if the extra
            // is missing or is not a CountryCode.
            val country = data!!.extras!!
                    .getSerializable("ChooseCountryCodeActivity.country_code") as CountryCode
            presenter.onNewCountryCodeReturned(country)
        }
    }
    //endregion

    //region Инициализация контроллеров
    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar)
        toolbar.findViewById<TextView>(R.id.toolbar_title).text = toolbar.getString(R.string.enter_phone_title)
    }

    /**
     * Builds the field hint from the mask by dropping 9, [ and ], turning - into a space, and
     * drawing each remaining "0" as a gray circle; "[000]-[000]" becomes "000 000" with six
     * circles.
     */
    private fun initPhoneMask(mask: String) {

        val circleDrawable = getDrawableCompat(R.drawable.ic_gray_circle)
        val oldW = circleDrawable.intrinsicWidth
        val oldH = circleDrawable.intrinsicHeight
        // ImageSpan draws the drawable inside its bounds, so the bounds are set to the intrinsic
        // size or the circle would take no space.
        circleDrawable.setBounds(0, 0, oldW, oldH)

        val enterPhoneField = findViewById<KeyboardHideDisabledEditText>(R.id.authorization_phone)
        val calculatedMask = mask
                .replace("9", "")
                .replace("[", "")
                .replace("]", "")
                .replace("-", " ")
        val spannableMask = SpannableString(calculatedMask)
        spannableMask.forEachIndexed { ind, symbol ->
            if (symbol.toString() == "0") {
                spannableMask.setSpan(ImageSpan(circleDrawable, ImageSpan.ALIGN_BASELINE), ind, ind + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }

        enterPhoneField.hint = spannableMask
        enterPhoneField.prepareInput()


        val watcher = MaskedTextChangedListener(
                mask,
                true,
                enterPhoneField,
                null,
                object : MaskedTextChangedListener.ValueListener {
                    override fun onTextChanged(maskFilled: Boolean, extractedValue: String) {
                        // Sends, for example, "+7" plus extracted "9001234567" as "+7 9001234567"
                        // with validity true; only the length decides validity, and maskFilled is
                        // not used.
                        presenter.onPhoneChanged(
                                "${findViewById<TextView>(R.id.tv_country_code).text} $extractedValue",
                                extractedValue.length in PHONE_NUMBER_LENGTH_RANGE
                        )
                    }
                }
        )


        enterPhoneField.onFocusChangeListener = watcher
        // Removes the previous mask's listener before adding the new one so that only the current
        // mask rewrites the text after a country switch.
        phoneWatcher?.let { enterPhoneField.removeTextChangedListener(it) }
        phoneWatcher = watcher
        enterPhoneField.addTextChangedListener(watcher)
        // Setting the existing text again makes the new mask reformat it, and the cursor is then
        // moved to the end.
        if (!enterPhoneField.text.isNullOrBlank()) {
            enterPhoneField.setText(enterPhoneField.text)
            enterPhoneField.setSelection(enterPhoneField.text?.length ?: 0)
        }
    }

    private fun initViews() {
        // The initial mask comes from a string resource; showCountryCode later replaces it with
        // the chosen country's mask.
        val phoneMask = getString(R.string.authorization_phone_mask)
        initPhoneMask(phoneMask)

        val privacyPolicyTextView = findViewById<TextView>(R.id.tv_rules)
        // Composes first part, space, underlined link-coloured middle, space, second part; the
        // click listener below covers the whole view, not only the underlined words.
        SpannableStringBuilder()
                .append(privacyPolicyTextView.getString(R.string.enter_phone_rules_text_first))
                .append(" ")
                .applySpans(
                        privacyPolicyTextView.getString(R.string.enter_phone_rules_text_underlined),
                        UnderlineSpan(),
                        ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_link))
                )
                .append(" ")
                .append(privacyPolicyTextView.getString(R.string.enter_phone_rules_text_second))
                .let { privacyPolicyTextView.text = it }
        privacyPolicyTextView.setOnClickListener { presenter.onRulesAdditionalInfoClicked() }


        val countryCodeContainerView = findViewById<LinearLayout>(R.id.fl_country_code_container)
        countryCodeContainerView.setOnClickListener {
            presenter.onCountryCodeClicked()
        }

        // The subscription joins uiDisposables so it is disposed along with the activity's other
        // UI subscriptions.
        findViewById<MaterialButton>(R.id.authorization_button_submit).clicks()
                .subscribe { presenter.onSubmitClicked() }
                .addTo(uiDisposables)
    }
    //endregion

    //region Implementation of AuthorizationView
    override fun openPdfUriViewActivity(uri: Uri, errorMessage: Int) {
        // If the PDF cannot be opened, the message from the given string resource is shown as an
        // error dialog.
        openPdf(this, uri) {
            showError(getString(errorMessage))
        }
    }

    override fun showContent() {
        findViewById<UploadingViewGroup>(R.id.vgg_upload_container).showContent()
    }

    override fun showLoading() {
        findViewById<UploadingViewGroup>(R.id.vgg_upload_container).showLoading()
    }

    override fun showError(errorText: String) {
        showDialog(this, errorText)
    }

    /**
     * Handler() binds to the calling thread's looper; the keyboard hides after the first delay and
     * the error dialog shows after a second one.
     */
    override fun showErrorDelayed(errorText: String) {
        // скрываем клавиатуру, затем показываем ошибку с задержкой
        val handler = Handler()
        handler.postDelayed({
            KeyboardUtils.hideKeyboard(this)
            handler.postDelayed({
                showError(errorText)
            }, DELAY_TIME)
        }, DELAY_TIME)
    }


    override fun showCheckSmsScreen() {
        findViewById<UploadingViewGroup>(R.id.vgg_upload_container).showContent()
        // Uses the field's displayed text, with mask formatting, unlike the extracted digits sent
        // in onPhoneChanged.
        val phoneNumber =
                "${findViewById<TextView>(R.id.tv_country_code).text} ${findViewById<KeyboardHideDisabledEditText>(R.id.authorization_phone).text}"
        // Null when the agreement layout or the checkbox is hidden; otherwise the checkbox's
        // checked state.
        val hasEventsAgree = findViewById<MaterialCheckBox>(R.id.cb_events_agree)
                .let {
                    val layoutVisible = findViewById<LinearLayout>(R.id.authorization_agreement_checkbox_layout).isVisible
                    if (layoutVisible && it.isVisible) it.isChecked else null
                }
        presenter.navigateToEnterCode(phoneNumber, hasEventsAgree)
    }

    override fun showSelectCountryCodeScreen() {
        findViewById<UploadingViewGroup>(R.id.vgg_upload_container).showContent()
        // The chosen country returns through onActivityResult under REQUEST_CODE_COUNTRY_CODE.
        startActivityForResult(ChooseCountryCodeActivity.getIntent(this), REQUEST_CODE_COUNTRY_CODE)
    }

    override fun applyAuthButtonState(isActive: Boolean) {
        // Sets the activated state, not enabled, so taps still reach onSubmitClicked whatever this
        // flag is.
        findViewById<MaterialButton>(R.id.authorization_button_submit).isActivated = isActive
    }

    override fun showRulesPicker(informationUrlTypes: List<InformationLink>) {
        // Builds a vertical list with one inflated row per link; each row's divider is hidden only
        // on the last one, so 3 links show 2 dividers.
        BottomSheetDialog(this).apply {
            val root = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                orientation = LinearLayout.VERTICAL
                setPadding(0, dp(6), 0, dp(6))
            }

            informationUrlTypes
                    .map {
                        it to (layoutInflater.inflate(R.layout.layout_authorization_rule, root, false) as FrameLayout)
                    }
                    .forEachIndexed { index, (informationType, rulesRoot) ->
                        rulesRoot.findViewById<TextView>(R.id.rule_title)
                                .apply {
                                    // Each row passes its own InformationLink to the presenter,
                                    // captured from the pair built in map.
                                    setOnClickListener { presenter.onRuleClicked(informationType) }
                                    text = rulesRoot.getString(informationType.titleRes)
                                }

                        rulesRoot.findViewById<View>(R.id.authorization_rule_url_divider)
                                .apply { isVisible = index != informationUrlTypes.lastIndex }

                        root.addView(rulesRoot)
                    }

            setContentView(root)

            show()
        }
    }

    override fun applyAuthWarningState(warning: String?) {
        // Null or blank warnings show nothing.
        if (!warning.isNullOrBlank()) showError(warning)
    }

    override fun showRuleInformationScreen(informationUrlTypeKey: InformationLink.LinkType) {
        startActivity(Router.getInformationScreenIntent(this, informationUrlTypeKey))
    }

    override fun showCountryCode(country: CountryCode) {
        findViewById<TextView>(R.id.tv_country_code).text = country.phoneCode
        Uri.parse(String.format("file:///android_asset/country_flags/%s.webp", country.iso))
                .toString()
                .let { flagUri ->
                    loadBitmap(flagUri, {
                        findViewById<ImageView>(R.id.iv_country_flag).setImageBitmap(it)
                    })
                }

        // Swaps in the country's mask, which removes the old listener and reformats any digits
        // already typed.
        initPhoneMask(country.mask)
    }


    /**
     * Hiding this layout makes showCheckSmsScreen pass null for the events agreement.
     */
    override fun toggleEvnovelAdsAgreementCheckboxState(visible: Boolean) {
        findViewById<LinearLayout>(R.id.authorization_agreement_checkbox_layout)
                .also { it.isVisible = visible }
    }
    //endregion
}
