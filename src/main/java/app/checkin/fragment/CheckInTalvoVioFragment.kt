/*
 * Lets the user enter a cheque code and hands each entered code to the presenter for activation.
 * The presenter drives the screen back through the view methods. showLoading shows progress and
 * drops focus and keyboard, and hideLoading restores the content. Errors arrive as a deduplicated
 * dialog, a plain snack or a snackbar whose retry replays the failed request. On success the
 * fragment clears the field, starts the split order or check activity and finishes its host
 * activity. The keyboard is opened when the view is created and hidden when it is destroyed.
 */
package app.checkin.fragment

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.material.snackbar.Snackbar
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import com.redmadrobot.plazius.ui.activity.split_order.SplitOrderActivity
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import utils.KeyboardUtils
import app.rx.OrganizationLogoTarget
import app.rx.activity
import app.rx.ctx
import extensions.gone
import utils.hasFragment
import utils.showDialog
import extensions.visible
import app.checkin.TalvoVioInputPresenter
import app.validation.CheckParams
import splitorder.SplitOrderParams
import retry.RetryParams
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeData
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeParams
import view.CheckInChequeCodeView
import dialogs.ErrorDialog
import clicks.ClickBinder.post
import kotlinx.android.synthetic.main.fragment_check_in_cheque_code.*
import ru.evnovel.client.R
import com.bumptech.glide.Glide

class CheckInTalvoVioFragment : BaseFragment(), CheckInChequeCodeView, ErrorDialog.ErrorDialogListener {

    /**
     * Only showTimeoutErrorWithRetry writes this field, so that each new timeout error first
     * dismisses the retry snackbar left by the previous one.
     */
    private var snackbar: Snackbar? = null

    companion object {
        /**
         * The key stored here must match the one read back by params.
         */
        fun newInstance(params: CheckInChequeCodeParams) = CheckInTalvoVioFragment().apply {
            arguments = Bundle(1).apply {
                putSerializable("CheckInTalvoVioFragment.params", params)
            }
        }
    }

    /**
     * Lazy, first read when providePresenter constructs the presenter, so arguments must already
     * be set.
     */
    private val params: CheckInChequeCodeParams by lazy {
        extractNonNull("CheckInTalvoVioFragment.params") as CheckInChequeCodeParams
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_check_in_cheque_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created, so recreating the view logs the open event again.
        presenter.logOpenEvent()
        // Focuses the code field and opens the keyboard as soon as the view exists.
        showKeyboard()
    }

    override fun onDestroyView() {
        // activity can be null once the fragment is detached, so hiding the keyboard is skipped in
        // that case.
        activity?.let {
            KeyboardUtils.hideKeyboard(it)
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Bound in onResume, so the listener is set again on every resume and replaces the
        // previous one; each code it reports starts an activation request.
        check_in_cheque_code_edit_text.setOnInputCodeListener { code ->
            presenter.activateTalvoVio(code)
        }
    }

    @InjectPresenter
    internal lateinit var presenter: TalvoVioInputPresenter

    @ProvidePresenter
    internal fun providePresenter(): TalvoVioInputPresenter {
        return TalvoVioInputPresenter(params)
    }

    /**
     * initViews goes straight to the content state with no loading phase.
     */
    override fun initViews(data: CheckInChequeCodeData) {
        initNavigation(data.iconRes)
        showOrganizationIcon(data.placeLogoUrl)
        state_view_group_check_in_cheque_code.showContent()
    }

    override fun showErrorDialog(message: String) {
        post {
            // The tag check prevents stacking a second error dialog while one with ErrorDialog.TAG
            // is still shown.
            if (!hasFragment(tag = ErrorDialog.TAG)) {
                val dialog = ErrorDialog.newInstance(
                        getString(R.string.check_in_dialog_error_title),
                        message,
                        getString(R.string.check_in_dialog_error_ok)
                )
                showDialog(dialog, ErrorDialog.TAG, true)
            }
        }
    }

    /**
     * The fragment is the ErrorDialog listener; the dialog's click is handed to presenter.close
     * instead of closing the screen here.
     */
    override fun onErrorClick() {
        presenter.close()
    }

    override fun switchToSplitOrderScreen(params: SplitOrderParams) {
        // The field is cleared before leaving, and close then finishes the host activity, so going
        // back from the split order screen does not return to this one.
        check_in_cheque_code_edit_text.clearText()
        startActivity(
                SplitOrderActivity.newIntent(
                        ctx(),
                        params
                )
        )
        close()
    }

    override fun switchToCheckScreen(checkParams: CheckParams) {
        // Same order as the split order path: clear the code, start CheckActivity, then finish the
        // host activity.
        check_in_cheque_code_edit_text.clearText()
        startActivity(CheckActivity.newIntent(activity(), checkParams))
        close()
    }

    private fun showKeyboard() {
        val editText = check_in_cheque_code_edit_text
        toggleEditText(editText, true)
    }

    /**
     * true makes the field focusable in touch mode, opens the keyboard and moves the cursor to the
     * end; false clears focus and hides the keyboard.
     */
    private fun toggleEditText(editText: EditText, visible: Boolean) {
        if (visible) {
            editText.isFocusableInTouchMode = true
            KeyboardUtils.showKeyboard(editText)

            // For text "1234" the selection becomes 4, placing the cursor after the last digit;
            // null text gives 0.
            editText.setSelection(editText.text?.length ?: 0)
        } else if (!visible) {
            editText.clearFocus()
            KeyboardUtils.hideKeyboard(activity())
        }
    }

    override fun showTimeoutErrorWithRetry(message: String, retryParams: RetryParams) {
        // Focus and keyboard are dropped before the snackbar appears, as in showLoading.
        check_in_cheque_code_edit_text.clearFocus()
        KeyboardUtils.hideKeyboard(activity())

        snackbar?.dismiss()
        // The retry action replays activateByParams with the given retryParams instead of reading
        // the field again.
        snackbar = showErrorSnackbarWithAction(
                message = message,
                actionId = R.string.error_action_retry,
                action = {
                    presenter.activateByParams(retryParams)
                }
        )
    }

    override fun showError(message: String) {
        // A plain error has no retry and is not kept in snackbar, so a later timeout error does
        // not dismiss it.
        showSnack(
                activity = activity,
                message = message
        )
    }

    override fun showLoading() {
        // Loading also clears focus and hides the keyboard; hideLoading only restores the content
        // and does not reopen the keyboard.
        state_view_group_check_in_cheque_code.showLoading()
        val editText = check_in_cheque_code_edit_text
        toggleEditText(editText, false)

    }

    override fun hideLoading() {
        state_view_group_check_in_cheque_code.showContent()
    }

    override fun close() {
        // Closing finishes the whole host activity, not only this fragment.
        activity().finish()
    }

    private fun initNavigation(icon: Int?) {
        if (icon != null) {
            check_in_cheque_code_toolbar_left_icon.setImageResource(icon)
            check_in_cheque_code_toolbar_left_icon.visible()
        } else {
            check_in_cheque_code_toolbar_left_icon.gone()
        }
        // The listener is set whether the icon is shown or hidden.
        check_in_cheque_code_toolbar_left_icon.setOnClickListener(::onBackClicked)
    }

    private fun onBackClicked(view: View) {
        activity().onBackPressed()
    }

    private fun showOrganizationIcon(organizationLogo: Url?) {
        // The loading and error drawables are the same placeholder, and the bitmap goes to
        // OrganizationLogoTarget with a size dimension resource id.
        val requestCreator = Glide.with(context)
                .load(organizationLogo?.value.orEmpty())
                .asBitmap()
                .error(R.drawable.placeholder_place_large)
                .placeholder(R.drawable.placeholder_place_large)
                .dontAnimate()
        requestCreator.into(OrganizationLogoTarget(check_in_cheque_code_organization_icon, R.dimen.organization_logo_normal))
    }

}
