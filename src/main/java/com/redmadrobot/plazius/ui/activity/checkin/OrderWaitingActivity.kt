/*
 * Shows the waiting screen for an order and acts as the view of OrderWaitingPresenter, which
 * decides when to leave it. The presenter is built from the OrderWaitingParams read out of the
 * launching intent. It calls back into this view to open the check, order-updating or split-order
 * screen, and each of these finishes this activity. Error dialogs, swipe-to-refresh, the toolbar
 * back icon and the system back button all hand control to the presenter, so it decides whether to
 * retry waiting, refresh or close.
 */
package com.redmadrobot.plazius.ui.activity.checkin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams
import app.validation.CheckParams
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import com.redmadrobot.plazius.ui.activity.split_order.SplitOrderActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import dialogs.ErrorDialog
import extensions.setVisible
import utils.showDialog
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import app.checkin.OrderWaitingPresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import splitorder.SplitOrderParams
import app.ui.checkin.OrderTableErrorDialog
import view.OrderWaitingView

class OrderWaitingActivity : BaseActivity(), OrderWaitingView, ErrorDialog.ErrorDialogListener,
    OrderTableErrorDialog.OnErrorAcceptListener {

    /**
     * Opens the check screen and finishes this one, so going back from the check does not return
     * here.
     */
    override fun switchToCheckScreen(params: CheckParams)
    {
        startActivity(CheckActivity.newIntent(this, params))
        finish()
    }

    override fun switchToOrderScreen(params: OrderUpdatingParams)
    {
        val orderUpdatingScreenIntent = Router.getOrderUpdatingScreenIntent(
            this,
            params
        )
        // The no-animation flag suppresses the entering transition, and
        // overridePendingTransition(0, 0) after finish suppresses the exit one, so the swap looks
        // like an in-place change.
        orderUpdatingScreenIntent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(orderUpdatingScreenIntent)

        finish()
        overridePendingTransition(0, 0)
    }

    override fun switchToSplitOrderScreen(splitOrderParams: SplitOrderParams)
    {
        startActivity(SplitOrderActivity.newIntent(this, splitOrderParams))
        finish()
    }

    /**
     * Tapping the dialog's button reaches onErrorClick, which restarts waiting.
     */
    override fun showErrorDialog(message: String)
    {
        showDialog(
            ErrorDialog.newInstance(
                getString(R.string.check_in_dialog_error_title),
                message,
                getString(R.string.check_in_dialog_error_ok)
            ),
            ErrorDialog.TAG,
            true
        )
    }


    override fun showErrorSnack(message: String)
    {
        showSnackbar(message, R.id.order_content)
    }

    /**
     * Drives only the spinner of the refresh layout; the pull gesture itself is wired in
     * initRefresh.
     */
    override fun toggleSwipeRefresh(enabled: Boolean)
    {
        findViewById<SwipeRefreshLayout>(R.id.order_swipe_refresh_layout).isRefreshing = enabled
    }

    override fun showErrorTableDialog(message: String)
    {
        // The dialog is made non-cancelable, so the button is the only way out, and it calls
        // onCheckInTableErrorClicked to restart waiting.
        val dialog = OrderTableErrorDialog.newInstance(
            getString(R.string.check_in_dialog_error_title),
            message,
            getString(R.string.check_in_dialog_error_ok)
        )
            .apply { isCancelable = false }
        showDialog(dialog, "OrderTableErrorDialog")
    }

    //----------------------------------------- Lifecycle --------------------------------------//

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_waiting)
        initToolbar()
        initRefresh()
    }

    /**
     * Lets the presenter end the screen, since onBackPressed does not finish by itself.
     */
    override fun close()
    {
        finish()
    }

    /**
     * Does not call super, so back never closes the screen on its own; the presenter decides.
     */
    override fun onBackPressed()
    {
        orderWaitingPresenter.onBackPressed()
    }

    //----------------------------------------- Public Api -------------------------------------//

    override fun onErrorClick()
    {
        // ErrorDialog listener: retrying after a general error means starting the wait again.
        orderWaitingPresenter.startWaiting()
    }

    //------------------------------------------- Private Api -------------------------------------//

    private fun initToolbar()
    {
        findViewById<TextView>(R.id.centered_toolbar_title).apply {
            setText(R.string.my_order_router_toolbar_title)
        }

        findViewById<RippleImageView>(R.id.view_toolbar_left_icon).apply {
            setVisible()
            // Routes through onBackPressed, so the toolbar icon and the system back button take
            // the same presenter path.
            setOnClickListener { onBackPressed() }
        }
    }

    private fun initRefresh()
    {
        findViewById<SwipeRefreshLayout>(R.id.order_swipe_refresh_layout).setOnRefreshListener {
            orderWaitingPresenter.onSwipeRefresh()
        }
    }

    //----------------------------------------- Mvp --------------------------------------//

    @InjectPresenter
    internal lateinit var orderWaitingPresenter: OrderWaitingPresenter

    /**
     * Moxy calls this to build the presenter; it reads params, so the intent extras must be
     * present by then.
     */
    @ProvidePresenter
    fun provideOrderWaitingPresenter() =
        OrderWaitingPresenter(params)

    companion object {

        fun newIntent(context: Context, params: OrderWaitingParams) =
            Intent(context, OrderWaitingActivity::class.java).apply {
                // The key must match the one read by params below, or the lazy read fails.
                putExtra(
                    "OrderUpdatingActivity.key_bundle_params",
                    params
                )
            }
    }

    override fun onCheckInTableErrorClicked()
    {
        orderWaitingPresenter.startWaiting()
    }

    private val params by lazy {
        // The !! throws if the intent carries no extras, and the cast throws if the stored value
        // is not OrderWaitingParams.
        intent.extras!!["OrderUpdatingActivity.key_bundle_params"] as OrderWaitingParams
    }
}
