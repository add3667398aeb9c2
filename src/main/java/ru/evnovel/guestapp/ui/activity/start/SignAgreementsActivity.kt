/*
 * Screen where the user confirms agreements before going on. The optional ExternalAction passed in
 * the intent is wrapped in StartData to build a component that injects the presenter. Taps on the
 * confirm button, the info text and each row of the rules sheet go to the presenter. The presenter
 * answers through the view methods, which show a loading state or an error, open a document
 * address, list the rules in a bottom sheet or start the information screen for one rule.
 */
package ru.evnovel.guestapp.ui.activity.start

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.component.AppComponentHolder
import app.information.InformationLink
import utils.applySpans
import extensions.dpToPx
import app.rx.getText
import app.rx.ActivityNavigator
import extensions.setVisible
import extensions.show
import app.ui.bind
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.evnovel.model.app.StartData
import com.redmadrobot.plazius.ui.activity.BaseActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_sign_agreements.*
import kotlinx.android.synthetic.main.layout_authorization_rule.view.*
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.presentation.presenter.start.SignAgreementsPresenter
import ru.evnovel.guestapp.presentation.view.start.SignAgreementsView

class SignAgreementsActivity : BaseActivity(), SignAgreementsView {
    /**
     * Read from the intent on every access; a missing extra or one that is not an ExternalAction
     * gives null.
     */
    private val externalAction: ExternalAction?
        get() = intent.getSerializableExtra(KEY_EXTERNAL_ACTION) as? ExternalAction

    @Inject
    @InjectPresenter
    internal lateinit var presenter: SignAgreementsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because providePresenter returns this lateinit
        // field, and reading it before injection would throw.
        AppComponentHolder.instance.getSignAgreements(StartData(externalAction)).inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_agreements)
        // Lets the layout draw behind the status bar while keeping the layout insets stable.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        bind {
            sign_agreements_confirm.setOnClickListener { presenter.onAgreementsConfirmed() }
        }

        // The whole text view takes the click, so the underlined, link-coloured "more" part is
        // only a visual cue.
        sign_agreements_info.run {
            text = SpannableStringBuilder()
                .append(
                    getText(R.string.sign_agreements_info_text)
                ).applySpans(
                    getText(R.string.sign_agreements_info_text_more),
                    UnderlineSpan(),
                    ForegroundColorSpan(ContextCompat.getColor(this@SignAgreementsActivity, R.color.text_link))
                )

            setOnClickListener {
                presenter.onRulesAdditionalInfoClicked()
            }
        }
    }

    @ProvidePresenter
    fun providePresenter(): SignAgreementsPresenter = presenter

    override fun showLoading() {
        // The button label is cleared so the progress indicator shows in its place; nothing in
        // this class puts the label back.
        sign_agreements_confirm.text = ""
        sign_agreements_bonuses_progress.show()
    }

    override fun showAgreementsError(errorMessage: String) {
        showError(this, errorMessage)
    }

    /**
     * The uri may be null, and the error string resource is only resolved inside the fallback
     * lambda.
     */
    override fun openPdfUriViewActivity(uri: Uri?, @StringRes errorMessage: Int) {
        ActivityNavigator.openUri(this, uri) {
            showError(this, getString(errorMessage))
        }
    }

    override fun showRulesPicker(informationUrlTypes: List<InformationLink>) {
        // Each call builds a new bottom sheet with one row per link, in list order.
        val dialog = BottomSheetDialog(this)
        LinearLayout(dialog.context).run {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            setPadding(0, dpToPx(6), 0, dpToPx(6))

            // Each row is inflated with attachToRoot false, so it is attached only once, by
            // addView below.
            informationUrlTypes.map {
                it to (dialog.layoutInflater.inflate(
                    R.layout.layout_authorization_rule,
                    this,
                    false
                ) as FrameLayout)
            }.forEachIndexed { index, (informationType, ruleView) ->
                ruleView.authorization_rule_url_title.setOnClickListener {
                    presenter.onRuleClicked(informationType)
                }
                ruleView.authorization_rule_url_title.text = ruleView.getText(informationType.titleRes)
                // The divider is hidden only on the last row: with three links, rows 0 and 1 show
                // it and row 2 (lastIndex 2) does not. With an empty list the sheet holds only its
                // 6 dp padding.
                ruleView.authorization_rule_url_divider.setVisible(index != informationUrlTypes.lastIndex)
                addView(ruleView)
            }

            dialog.setContentView(this)
            dialog.show()
        }
    }

    override fun showRuleInformationScreen(informationUrlTypeKey: InformationLink.LinkType) {
        startActivity(Router.getInformationScreenIntent(this, informationUrlTypeKey))
    }

    companion object {

        private const val TAG = "SignAgreementsActivity"

        /**
         * The key is prefixed with the class name, giving
         * "SignAgreementsActivity.EXTERNAL_ACTION".
         */
        private const val KEY_EXTERNAL_ACTION = "$TAG.EXTERNAL_ACTION"

        fun getIntent(context: Context, action: ExternalAction?) = Intent(
            context,
            SignAgreementsActivity::class.java
        ).apply {

            // With a null action no extra is written, and externalAction then reads back null.
            action?.let {
                putExtra(KEY_EXTERNAL_ACTION, it)
            }
        }
    }
}
