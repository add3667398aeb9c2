/*
 * Shows a waiting screen for an order and hands every decision to OrderWaitingPresenter. The
 * presenter is built from the OrderWaitingParams stored in the launching Intent. Back presses, the
 * toolbar back icon, swipe-to-refresh and the acknowledgement of either error dialog all go to the
 * presenter. The presenter answers through the OrderWaitingView methods. These methods move to the
 * check, order-updating or split-order screen, finishing this one each time, or they show errors
 * and drive the refresh spinner.
 */
package ru.evnovel.guestapp.ui.activity.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.validation.CheckParams
import app.checkin.OrderWaitingPresenter
import app.ui.checkin.OrderTableErrorDialog
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import com.redmadrobot.plazius.ui.activity.split_order.SplitOrderActivity
import dialogs.ErrorDialog
import kotlinx.android.synthetic.main.activity_x_order_waiting.*
import com.bumptech.glide.Glide
import ru.evnovel.client.R
import splitorder.SplitOrderParams
import app.rx.OrganizationLogoTarget
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import utils.showDialog
import utils.showDialogSafely
import extensions.visible
import view.OrderWaitingView

class OrderWaitingActivity : BaseActivity(),
    OrderWaitingView,
    ErrorDialog.ErrorDialogListener,
    OrderTableErrorDialog.OnErrorAcceptListener {

    @InjectPresenter
    internal lateinit var orderWaitingPresenter: OrderWaitingPresenter

    @ProvidePresenter
    fun provideOrderWaitingPresenter(): OrderWaitingPresenter {
        // Reading params forces the lazy Intent lookup, so the presenter can only be created for
        // an Intent built by getIntent.
        return OrderWaitingPresenter(params)
    }

    private val params by lazy {
        // Requires extras that hold an OrderWaitingParams under KEY_BUNDLE_PARAMS. Missing extras
        // make the !! throw, and any other value type makes the cast throw.
        intent.extras!!.get(KEY_BUNDLE_PARAMS) as OrderWaitingParams
    }

    override fun onBackPressed() {
        // super is not called, so pressing back does not finish the screen by itself. The
        // presenter decides, and it can call close().
        orderWaitingPresenter.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initToolbar and initRefresh, because both touch the
        // layout's synthetic views.
        setContentView(R.layout.activity_x_order_waiting)
        initToolbar()
        initRefresh()
    }

    private fun initRefresh() {
        (swipeRefresh as SwipeRefreshLayout).setOnRefreshListener {
            orderWaitingPresenter.onSwipeRefresh()
        }
    }

    private fun initToolbar() {
        x_view_toolbar_left_icon.visible()
        // Routes the toolbar icon through onBackPressed, so it reaches the same presenter path as
        // the system back button.
        x_view_toolbar_left_icon.setOnClickListener { onBackPressed() }
        showOrganizationIcon(params.organization.logoImageUrl)
    }

    private fun showOrganizationIcon(url: Url?) {
        x_order_organization_icon.visibility = View.VISIBLE
        // A null Url or value is loaded as an empty string. placeholder_place_large is shown both
        // while loading and on error.
        Glide.with(this)
            .load(url?.value.orEmpty())
            .asBitmap()
            .error(R.drawable.placeholder_place_large)
            .placeholder(R.drawable.placeholder_place_large)
            .dontAnimate()
            .into(OrganizationLogoTarget(x_order_organization_icon, R.dimen.organization_logo_small))
    }

    override fun close() {
        finish()
    }

    override fun switchToCheckScreen(params: CheckParams) {
        startActivity(CheckActivity.newIntent(this, params))
        // Finishing removes the waiting screen, so back from the check screen does not return
        // here.
        finish()
    }

    override fun switchToOrderScreen(params: OrderUpdatingParams) {
        val intent = OrderUpdatingActivity.getIntent(this, params)
        // The flag suppresses the opening animation, and overridePendingTransition(0, 0) after
        // finish suppresses the closing one, so the screen swap looks instant.
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(intent)
        finish()
        overridePendingTransition(0, 0)
    }

    override fun switchToSplitOrderScreen(splitOrderParams: SplitOrderParams) {
        startActivity(SplitOrderActivity.newIntent(this, splitOrderParams))
        finish()
    }

    override fun showErrorSnack(message: String) {
        showSnack(this, message)
    }

    override fun showErrorDialog(message: String) {
        val dialog = ErrorDialog.newInstance(
            getString(R.string.check_in_dialog_error_title),
            message,
            getString(R.string.check_in_dialog_error_ok)
        )
        showDialog(dialog, ErrorDialog.TAG, true)
    }

    override fun showErrorTableDialog(message: String) {
        // The dialog is made non-cancelable, so it can only be left through its button, which
        // calls onCheckInTableErrorClicked.
        val dialog = OrderTableErrorDialog.newInstance(
            getString(R.string.check_in_dialog_error_title),
            message,
            getString(R.string.check_in_dialog_error_ok)
        )
            .apply { isCancelable = false }
        showDialogSafely(dialog, "OrderTableErrorDialog")
    }

    override fun toggleSwipeRefresh(on: Boolean) {
        (swipeRefresh as SwipeRefreshLayout).isRefreshing = on
    }

    /**
     * Both error dialogs restart waiting when acknowledged, so an error pauses the flow instead of
     * ending it.
     */
    override fun onErrorClick() {
        orderWaitingPresenter.startWaiting()
    }

    override fun onCheckInTableErrorClicked() {
        orderWaitingPresenter.startWaiting()
    }

    companion object {

        /**
         * The same key is written by getIntent and read by params, so the two must stay equal.
         */
        private const val KEY_BUNDLE_PARAMS = "OrderUpdatingActivity.params"
        private const val TAG = "OrderUpdatingActivity"

        fun getIntent(context: Context, params: OrderWaitingParams): Intent {
            return Intent(context, OrderWaitingActivity::class.java).apply {
                putExtra(KEY_BUNDLE_PARAMS, params)
            }
        }
    }
}
