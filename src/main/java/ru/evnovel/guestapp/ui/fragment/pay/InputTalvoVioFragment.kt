/*
 * Code entry on the pay screens: the cheque-code field hands each completed code to
 * InputTalvoVioPresenter, which answers through the CheckInChequeCodeView methods with loading,
 * errors, a retry snack, or a switch to the bill or split screen. The screen type given to
 * newInstance is stored in the arguments and read back when the presenter is made, so it outlives
 * recreation. The views are looked up by ViewIds on each call, not kept in fields.
 */
package ru.evnovel.guestapp.ui.fragment.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ids.ViewIds
import app.rx.FragmentUtils
import app.talvovio.InputTalvoVioPresenter
import app.validation.CheckParams
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import com.redmadrobot.plazius.ui.activity.split_order.SplitOrderActivity
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.redmadrobot.plazius.ui.view.check.ChequeEditText
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeData
import dialogs.ErrorDialog
import retry.RetryParams
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.StateViewGroup
import splitorder.SplitOrderParams
import utils.KeyboardUtils
import view.CheckInChequeCodeView

/**
 * The field for the code printed on the cheque, on the "Pay" tab and in the "by code" sheet. No
 * place is chosen beforehand: the code alone opens the order's bill or its split.
 */
class InputTalvoVioFragment : BaseFragment(), CheckInChequeCodeView {

    companion object {
        private const val KEY_SCREEN_TYPE = "InputTalvoVioFragment.screen_type"

        /**
         * [screenType] is the screen the field is shown on, reported with the analytics events.
         */
        fun newInstance(screenType: Events.TalvoVioScreenType) = InputTalvoVioFragment().apply {
            arguments = Bundle(1).apply { putSerializable(KEY_SCREEN_TYPE, screenType) }
        }
    }

    @InjectPresenter
    internal lateinit var presenter: InputTalvoVioPresenter

    /**
     * Reads the screen type newInstance stored; requireArguments throws on a fragment made without
     * arguments.
     */
    @ProvidePresenter
    internal fun providePresenter() =
        InputTalvoVioPresenter(requireArguments().getSerializable(KEY_SCREEN_TYPE) as Events.TalvoVioScreenType)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_x_check_in_cheque_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The field stands alone: no place icon and no back arrow.
        view.findViewById<View>(ViewIds.CHECK_IN_CHEQUE_CODE_TOOLBAR_LEFT_ICON).visibility = View.GONE
        view.findViewById<View>(ViewIds.CHECK_IN_CHEQUE_CODE_ORGANIZATION_ICON).visibility = View.GONE
        // The state view starts on its content before the presenter has called anything.
        view.findViewById<StateViewGroup>(ViewIds.CHECK_IN_CHEQUE_CODE_STATE_VIEW).showContent()
    }

    override fun onResume() {
        super.onResume()
        // Each completed code goes to the presenter.
        codeEditText().setOnInputCodeListener { code -> presenter.activateTalvoVio(code) }
    }

    override fun initViews(data: CheckInChequeCodeData) {
        requireView().findViewById<StateViewGroup>(ViewIds.CHECK_IN_CHEQUE_CODE_STATE_VIEW).showContent()
    }

    override fun showLoading() {
        requireView().findViewById<StateViewGroup>(ViewIds.CHECK_IN_CHEQUE_CODE_STATE_VIEW).showLoading()
        codeEditText().clearFocus()
        KeyboardUtils.hideKeyboard(FragmentUtils.activityOf(this))
    }

    override fun hideLoading() {
        requireView().findViewById<StateViewGroup>(ViewIds.CHECK_IN_CHEQUE_CODE_STATE_VIEW).showContent()
    }

    /**
     * The field is marked as wrong and the message goes to a snackbar; the state view is left as
     * it is, so hideLoading must restore the content.
     */
    override fun showError(message: String) {
        codeEditText().setErrorState(true)
        showSnack(activity, message)
    }

    /**
     * ErrorDialog.TAG is both the tag checked here and the tag the new dialog is shown under,
     * which is what makes the check work.
     */
    override fun showErrorDialog(message: String) {
        // A second dialog never stacks on one still shown.
        if (FragmentUtils.isDialogShown(this, tag = ErrorDialog.TAG)) return
        FragmentUtils.showDialog(
            this,
            ErrorDialog.newInstance(
                getString(R.string.check_in_dialog_error_title),
                message,
                getString(R.string.check_in_dialog_error_ok)
            ),
            ErrorDialog.TAG,
            true
        )
    }

    /**
     * Focus and keyboard go first so the snack is not hidden; its action sends the same
     * RetryParams back to the presenter, then dismisses the snack.
     */
    override fun showTimeoutErrorWithRetry(message: String, params: RetryParams) {
        codeEditText().clearFocus()
        KeyboardUtils.hideKeyboard(FragmentUtils.activityOf(this))
        showErrorSnack(activity, message, 0L) { snackbar ->
            presenter.activateByParams(params)
            snackbar.dismiss()
        }
    }

    /**
     * The code is cleared before leaving, so the field is empty on return; close here only hides
     * the keyboard, so this fragment and its host stay in place.
     */
    override fun switchToCheckScreen(checkParams: CheckParams) {
        codeEditText().clearText()
        startActivity(CheckActivity.newIntent(FragmentUtils.activityOf(this), checkParams))
        close()
    }

    /**
     * Same steps as switchToCheckScreen, but for an order that is to be split.
     */
    override fun switchToSplitOrderScreen(params: SplitOrderParams) {
        codeEditText().clearText()
        startActivity(SplitOrderActivity.newIntent(FragmentUtils.contextOf(this), params))
        close()
    }

    /**
     * The field lives on a screen of its own host, which stays open: only the keyboard goes.
     */
    override fun close() {
        activity?.let { KeyboardUtils.hideKeyboard(it) }
    }

    /**
     * Looked up anew on each call; requireView throws once the view is destroyed, so every caller
     * must run while the view exists.
     */
    private fun codeEditText() = requireView().findViewById<ChequeEditText>(ViewIds.CHECK_IN_CHEQUE_CODE_EDIT_TEXT)
}
