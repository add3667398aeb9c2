/*
 * A bottom-sheet screen for checking in by code. It holds two fragments: RpkPayFragment and
 * InputTalvoVioFragment, the latter opened as ProfileScreen. It tells CheckInByCodePresenter when
 * its views are built and when collapsing the sheet closes it. Errors reported through
 * LoadingErrorView appear as snacks, with an optional retry action, and the keyboard is hidden
 * when one is shown.
 */
package ru.evnovel.guestapp.ui.activity.pay

import android.content.Context
import android.content.Intent
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.redmadrobot.plazius.model.analytics.Events
import dialogs.ErrorDialog
import rpk.CheckInByCodePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.BottomSheetActivity
import ru.evnovel.guestapp.ui.fragment.pay.InputTalvoVioFragment
import ru.evnovel.guestapp.ui.fragment.pay.RpkPayFragment
import ru.evnovel.guestapp.ui.view.SnackBar
import ui.status.LoadingErrorView
import utils.KeyboardUtils

class CheckInByCodeActivity : BottomSheetActivity(), LoadingErrorView {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, CheckInByCodeActivity::class.java)
        }
    }

    @InjectPresenter
    internal lateinit var presenter: CheckInByCodePresenter

    private var snack: SnackBar? = null

    override val contentViewId: Int? = R.layout.activity_pay_x

    override fun initViews(view: View) {
        // The presenter is notified before the sheet behavior and fragments are set up.
        presenter.onViewCreated()

        behavior.apply {
            // Skipping the collapsed state makes the sheet move straight between expanded and
            // hidden.
            setSkipCollapsed(true)
        }

        // replace is used instead of add, with the class simple name as tag, so each container
        // holds at most one fragment added this way.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.pay_rpk_fragment,
                RpkPayFragment.newInstance(),
                RpkPayFragment::class.java.simpleName
            )
            .commit()
        val type = Events.TalvoVioScreenType.ProfileScreen
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.pay_cheque_code_fragment,
                InputTalvoVioFragment.newInstance(type),
                InputTalvoVioFragment::class.java.simpleName
            )
            .commit()
    }

    /**
     * This runs when collapsing the sheet closes the screen, and the presenter learns of it
     * through onScreenClosed.
     */
    override fun onScreenClosingByCollapse() {
        presenter.onScreenClosed()
    }

    override fun showLoading() {

    }

    override fun dismissError() {
        snack?.dismiss()
    }

    override fun hideLoading() {
    }

    override fun showError(message: String) {
        // The keyboard is hidden after the snack is shown, in both error paths.
        showSnack(this, message)
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * This is not part of LoadingErrorView. It shows a plain ErrorDialog tagged
     * "ShowErrorWithRetryDialog" and has no retry callback.
     */
    fun showErrorDialog(message: String) {
        ErrorDialog
            .newInstance(getString(R.string.error_title), message, getString(R.string.error_ok))
            .show(supportFragmentManager, "ShowErrorWithRetryDialog")
    }

    override fun showErrorWithRetry(message: String, callback: () -> Unit) {
        KeyboardUtils.hideKeyboard(this)
        // Tapping the snack action runs the caller's retry callback.
        showSnack(this, message, onClick = { callback() })
    }
}
