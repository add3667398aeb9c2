/*
 * Takes a code typed into a ChequeEditText, hands it to TalvoVioInputPresenter, and carries out
 * the view commands the presenter sends back. The presenter is built from the
 * CheckInChequeCodeParams that newInstance serializes into the arguments, and the MVP binder
 * assigns it to the presenter field. Once the view exists, the fragment logs an open event and
 * focuses the field with the keyboard. Typed codes reach activateTalvoVio only after onResume
 * attaches the input listener. The other callbacks switch the StateViewGroup, mark the field's
 * error state, hide the keyboard, or start the check or split-order activity and finish the host.
 */
package ru.evnovel.guestapp.ui.fragment.checkin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import app.checkin.TalvoVioInputPresenter
import app.ids.ViewIds
import app.rx.FragmentUtils
import utils.KeyboardUtils
import app.rx.OrganizationLogoTarget
import utils.ViewUtils
import app.validation.CheckParams
import dialogs.ErrorDialog
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import com.redmadrobot.plazius.ui.activity.checkin.CheckInActivity
import com.redmadrobot.plazius.ui.activity.split_order.SplitOrderActivity
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.redmadrobot.plazius.ui.view.RippleImageView
import retry.RetryParams
import view.CheckInChequeCodeView
import splitorder.SplitOrderParams
import com.bumptech.glide.Glide
import ru.evnovel.client.R
import com.redmadrobot.plazius.ui.view.check.ChequeEditText
import ru.evnovel.guestapp.ui.view.StateViewGroup
import clicks.ClickBinder
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeData
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeParams

class CheckInTalvoVioFragment : BaseFragment(), CheckInChequeCodeView, ErrorDialog.ErrorDialogListener {

    /**
     * Finishes the whole host activity, not just this fragment; both screen switches call it after
     * starting the next activity.
     */
    override fun close() {
        FragmentUtils.activityOf(this).finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.logOpenEvent()
        showKeyboard()
    }

    override fun showLoading() {
        requireView().findViewById<StateViewGroup>(ViewIds.CHECK_IN_CHEQUE_CODE_STATE_VIEW)
                .showLoading()
        // Clears focus and hides the keyboard while the request runs; hideLoading does not
        // refocus, so the field stays unfocused afterwards.
        val editText = requireView().findViewById<ChequeEditText>(ViewIds.CHECK_IN_CHEQUE_CODE_EDIT_TEXT)
        toggleEditText(editText, false)
    }


    override fun hideLoading() {
        requireView().findViewById<StateViewGroup>(ViewIds.CHECK_IN_CHEQUE_CODE_STATE_VIEW)
                .showContent()
    }

    /**
     * Hides or shows the back icon, starts the logo load, then leaves the loading state.
     */
    override fun initViews(data: CheckInChequeCodeData) {
        initNavigation(data.iconRes)
        showOrganizationIcon(data.placeLogoUrl)
        requireView().findViewById<StateViewGroup>(ViewIds.CHECK_IN_CHEQUE_CODE_STATE_VIEW)
                .showContent()
    }

    override fun showError(message: String) {
        val talvoVioEditText = requireView().findViewById<ChequeEditText>(ViewIds.CHECK_IN_CHEQUE_CODE_EDIT_TEXT)
        talvoVioEditText.setErrorState(true)
        // The cast requires the host to be CheckInActivity; any other host throws
        // ClassCastException here.
        val activity = activity as CheckInActivity
        showSnack(activity, message, 3000L)
    }

    /**
     * Only delegates to showError; no retry action is attached.
     */
    fun showErrorWithRetry(message: String) {
        showError(message)
    }

    override fun showErrorDialog(message: String) {
        // The posted block first checks for a dialog under ErrorDialog.TAG, so repeated error
        // reports do not stack dialogs.
        ClickBinder.post {
            if (FragmentUtils.isDialogShown(this@CheckInTalvoVioFragment, tag = ErrorDialog.TAG))
                return@post
            val errorTitle = getString(R.string.check_in_dialog_error_title)
            val okLabel = getString(R.string.check_in_dialog_error_ok)
            FragmentUtils.showDialog(this@CheckInTalvoVioFragment, ErrorDialog.newInstance(errorTitle, message, okLabel), ErrorDialog.TAG, true)
        }
    }

    override fun showTimeoutErrorWithRetry(message: String, params: RetryParams) {
        val talvoVioEditText = requireView().findViewById<ChequeEditText>(ViewIds.CHECK_IN_CHEQUE_CODE_EDIT_TEXT)
        // The field loses focus and the keyboard is hidden before the snack appears; its action
        // retries activateByParams with the same RetryParams, then dismisses the snack.
        talvoVioEditText.clearFocus()
        KeyboardUtils.hideKeyboard(FragmentUtils.activityOf(this))
        val activity = activity as CheckInActivity
        showErrorSnack(activity, message, 0L) { snackbar ->
            presenter.activateByParams(params)
            snackbar.dismiss()
        }
    }

    override fun switchToCheckScreen(checkParams: CheckParams) {
        val talvoVioEditText = requireView().findViewById<ChequeEditText>(ViewIds.CHECK_IN_CHEQUE_CODE_EDIT_TEXT)
        // The code is cleared before navigating; close() then finishes the host, so going back
        // from the check screen does not return here.
        talvoVioEditText.clearText()
        startActivity(CheckActivity.newIntent(FragmentUtils.activityOf(this), checkParams))
        close()
    }

    override fun switchToSplitOrderScreen(params: SplitOrderParams) {
        val talvoVioEditText = requireView().findViewById<ChequeEditText>(ViewIds.CHECK_IN_CHEQUE_CODE_EDIT_TEXT)
        talvoVioEditText.clearText()
        // Same pattern as the check screen, but the intent is built from contextOf rather than
        // activityOf.
        startActivity(SplitOrderActivity.newIntent(FragmentUtils.contextOf(this), params))
        close()
    }

    override fun onErrorClick() {
        // Pressing OK in the error dialog asks the presenter to close instead of closing directly.
        presenter.close()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_x_check_in_cheque_code, container, false)
    }

    override fun onResume() {
        super.onResume()
        val talvoVioEditText = requireView().findViewById<ChequeEditText>(ViewIds.CHECK_IN_CHEQUE_CODE_EDIT_TEXT)
        // The listener is set on every resume, so codes are only delivered while the fragment has
        // been resumed at least once.
        talvoVioEditText.setOnInputCodeListener { talvoVio -> presenter.activateTalvoVio(talvoVio) }
    }


    override fun onDestroyView() {
        // The activity may already be detached, hence the null-safe call before the view is torn
        // down.
        activity?.let {
            KeyboardUtils.hideKeyboard(it)
        }
        super.onDestroyView()
    }

    private fun showKeyboard() {
        val talvoVioEditText = requireView().findViewById<ChequeEditText>(ViewIds.CHECK_IN_CHEQUE_CODE_EDIT_TEXT)
        toggleEditText(talvoVioEditText, true)
    }

    @ProvidePresenter
    internal fun providePresenter(): TalvoVioInputPresenter {
        return TalvoVioInputPresenter(params)
    }

    /**
     * Lazy, so the arguments are first read when providePresenter runs; the cast throws if the
     * stored value under KEY_PARAMS has another type.
     */
    private val params: CheckInChequeCodeParams by lazy { extractNonNull(KEY_PARAMS) as CheckInChequeCodeParams }

    private fun initNavigation(iconRes: Int?) {
        // A null iconRes hides the back icon, but the click listener below is set in both cases
        // and calls onBackPressed on the host.
        if (iconRes != null) {
            requireView().findViewById<RippleImageView>(ViewIds.CHECK_IN_CHEQUE_CODE_TOOLBAR_LEFT_ICON).setImageResource(iconRes)
            ViewUtils.show(requireView().findViewById<RippleImageView>(ViewIds.CHECK_IN_CHEQUE_CODE_TOOLBAR_LEFT_ICON))
        } else {
            ViewUtils.hide(requireView().findViewById<RippleImageView>(ViewIds.CHECK_IN_CHEQUE_CODE_TOOLBAR_LEFT_ICON))
        }
        requireView().findViewById<RippleImageView>(ViewIds.CHECK_IN_CHEQUE_CODE_TOOLBAR_LEFT_ICON).setOnClickListener { FragmentUtils.activityOf(this).onBackPressed() }
    }

    private fun showOrganizationIcon(logoUrl: Url?) {
        // A null URL is loaded as an empty string rather than skipping the load; the same drawable
        // serves as placeholder and error image.
        Glide
                .with(context)
                .load(logoUrl?.value ?: "")
                .asBitmap()
                .error(R.drawable.placeholder_place_large)
                .placeholder(R.drawable.placeholder_place_large)
                .dontAnimate()
                .into(OrganizationLogoTarget(requireView().findViewById<ImageView>(ViewIds.CHECK_IN_CHEQUE_CODE_ORGANIZATION_ICON), R.dimen.organization_logo_normal))
    }

    /**
     * With focus=true, the cursor moves to the end of the text, e.g. 6 characters gives selection
     * 6, and 0 when text is null.
     */
    private fun toggleEditText(editText: EditText, focus: Boolean) {
        if (focus) {
            editText.isFocusableInTouchMode = true
            KeyboardUtils.showKeyboard(editText)
            editText.setSelection(editText.text?.length ?: 0)
        } else if (!focus) {
            editText.clearFocus()
            KeyboardUtils.hideKeyboard(FragmentUtils.activityOf(this))
        }
    }

    /**
     * Assigned through the generated binder's bind, not by this class.
     */
    @InjectPresenter
    internal lateinit var presenter: TalvoVioInputPresenter

    companion object {
        const val TAG = "CheckInTalvoVioFragment"
        /**
         * Bundle key for the serialized params; newInstance sizes the Bundle for this single
         * entry.
         */
        private const val KEY_PARAMS = "CheckInTalvoVioFragment.params"

        fun newInstance(params: CheckInChequeCodeParams): CheckInTalvoVioFragment {
            val fragment = CheckInTalvoVioFragment()
            val bundle = Bundle(1)
            bundle.putSerializable(KEY_PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }


}
