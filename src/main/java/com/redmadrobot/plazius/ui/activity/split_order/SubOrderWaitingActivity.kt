/*
 * Shows a waiting layout while a sub-order of a split order is retrieved. The presenter, built
 * from the SubOrderParams in the intent, decides the outcome. It either opens payment, the split
 * order screen or the order updating screen, or asks for an error dialog. The dialog's listener
 * callback hands its message back to the presenter's retrieveSubOrder.
 */
package com.redmadrobot.plazius.ui.activity.split_order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import dialogs.SubOrderErrorDialog
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import app.validation.CheckParams
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import splitorder.SplitOrderParams
import splitparams.SubOrderParams
import app.splitorder2.SubOrderPresenter
import app.splitview.SubOrderView
import utils.showDialog

class SubOrderWaitingActivity : BaseActivity(), SubOrderView, SubOrderErrorDialog.Listener {

    @InjectPresenter
    lateinit var presenter: SubOrderPresenter

    @ProvidePresenter
    fun createPresenter(): SubOrderPresenter {
        // The !! throws if the activity was started without extras. The cast throws if the value
        // is not a SubOrderParams.
        val params = intent.extras!!.get(KEY_BUNDLE_PARAMS) as SubOrderParams
        return SubOrderPresenter(params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_cheque_retrieving)
    }

    /**
     * SubOrderErrorDialog reports back here, and the message is passed unchanged, possibly null,
     * to retrieveSubOrder.
     */
    override fun onErrorMessage(message: String?) {
        presenter.retrieveSubOrder(message)
    }

    override fun showErrorDialog(title: String?, message: String?) {
        val dialog = SubOrderErrorDialog.newInstance(title, message)
        // The fixed tag names the dialog in the fragment manager.
        showDialog(dialog, "SubOrderErrorDialog")
    }

    /**
     * Each of the three switch methods finishes after starting the next screen, so the waiting
     * screen is never returned to.
     */
    override fun switchToPaymentScreen(params: CheckParams) {
        startActivity(CheckActivity.newIntent(this, params))
        finish()
    }

    override fun switchToSplitScreen(params: SplitOrderParams) {
        startActivity(SplitOrderActivity.newIntent(this, params))
        finish()
    }

    override fun switchToOrderUpdatingScreen(params: OrderUpdatingParams) {
        startActivity(Router.getOrderUpdatingScreenIntent(this, params))
        finish()
    }

    /**
     * Because super is not called, this activity only closes through one of the switch methods.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    companion object {

        /**
         * Shared by createIntent and createPresenter.
         */
        private const val KEY_BUNDLE_PARAMS = "SubOrderWaitingActivity.params"

        fun createIntent(context: Context, params: SubOrderParams): Intent {
            return Intent(context, SubOrderWaitingActivity::class.java).apply {
                putExtra(KEY_BUNDLE_PARAMS, params)
            }
        }
    }
}
