/*
 * Shows the result of a payment as a recycler list. The activity reads PaymentResultParams from
 * its launch intent, passes them to the presenter it provides, and renders the presenter's
 * sections and groups through a delegation adapter. Clicks in list items, the action button, back
 * presses and the rate dialog are forwarded to the presenter. The presenter calls back through the
 * view methods to show loading, errors and toasts, or to open the history, referrer, notifications
 * or main screens.
 */
package ru.evnovel.guestapp.ui.activity.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.notifications.EnableNotificationsParams
import com.redmadrobot.plazius.ui.activity.BaseActivity
import ru.evnovel.guestapp.ui.activity.history.HistoryDetailActivity
import com.redmadrobot.plazius.ui.activity.notifications.EnableNotificationsActivity
import delegates.DelegateAction
import delegates.DelegateComment
import delegates.DelegateFeedback
import delegates.DelegateHeader
import delegates.DelegateOrganization
import delegates.DelegateReview
import delegates.DelegateSpacer
import delegates.DelegateSummary
import delegates.DelegateTagList
import delegates.MoneyFormatterAdapter
import dialogs.RatePlayStoreDialog
import utils.KeyboardUtils
import extensions.getColorCompat
import extensions.applyStatusBar
import kotlinx.android.synthetic.main.activity_x_payment_result.*
import menu.MainMenuItem
import paymentresult.PaymentResultParams
import app.paymentresult.PaymentResultPresenter
import referral.ReferrerParams
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.HistoryDetailParams
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.ui.activity.campaigns.ReferrerActivity
import app.result.PaymentResultData
import app.view2.PaymentResultView

class PaymentResultActivity : BaseActivity(), PaymentResultView, RatePlayStoreDialog.RatePlayStoreListener {

    @InjectPresenter
    internal lateinit var presenter: PaymentResultPresenter

    @ProvidePresenter
    fun providePaymentResultPresenter() = PaymentResultPresenter(params)

    /**
     * Read from the intent extras on first use, which happens when the presenter is provided. Null
     * extras make the !! throw, and a missing key or a value of another type makes the cast throw.
     */
    private val params: PaymentResultParams by lazy {
        @Suppress("UNCHECKED_CAST")
        (intent.extras!![KEY_PARAMS] as PaymentResultParams)
    }

    private val adapter = DelegationAdapter<DisplayableItem>()

    /**
     * super is not called, so a back press never finishes the activity by itself and is passed to
     * presenter.pay() instead.
     */
    override fun onBackPressed() {
        presenter.pay()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_x_payment_result)

        applyStatusBar(true) { getColorCompat(R.color.x_green_extra5) }

        // Each delegate's callback is bound to the presenter, so actions in list items reach it
        // directly. All delegates are registered before the adapter is attached.
        adapter.addDelegates(
            DelegateHeader(),
            DelegateSummary(presenter::getAsMoney),
            MoneyFormatterAdapter(presenter::observeExpandableGroup, presenter::getAsMoney),
            DelegateSpacer(),
            DelegateFeedback(mvpDelegate, presenter::setRating, presenter::setFactors, presenter::setComment),
            DelegateTagList { presenter.dialPhone(this, it) },
            DelegateAction { presenter.observeExpandableGroup() },
            DelegateComment { presenter.acknowledgeResult() },
            DelegateReview { presenter.dismissPaymentResult() },
            DelegateOrganization { orderId, organizationInfo -> presenter.showOrderDetails(orderId, organizationInfo) }
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun showLoading() {
        // The soft keyboard is hidden before the uploading indicator is shown.
        KeyboardUtils.hideKeyboard(this)
        uploadingView.show()
    }

    override fun hideLoading() {
        uploadingView.hide()
    }

    override fun switchToHistoryScreen(params: HistoryDetailParams) {
        // Opens two activities as one stack, the history list below and the detail on top, so
        // going back from the detail lands on the list.
        startActivities(
            arrayOf(
                Router.getHistoryListScreenIntent(this),
                HistoryDetailActivity.getIntent(this, params)
            )
        )
    }

    override fun close(goToMainScreen: Boolean) {
        // With goToMainScreen, the main screen is opened first on the PLACES item with a clear-top
        // intent. finish() runs in both cases.
        if (goToMainScreen) startActivity(Router.getMainScreenClearTopIntent(this, MainMenuItem.PLACES))
        finish()
    }

    override fun closeAndShowReferrerScreen(params: ReferrerParams) {
        startActivity(ReferrerActivity.getIntent(this, params))
        finish()
    }

    override fun showFeedbackSentToast() {
        Toast.makeText(this, getString(R.string.feedback_success), Toast.LENGTH_SHORT).show()
    }

    override fun showError(message: String?) {
        // A null message is shown as an empty string, for 3000 ms.
        showNotificationMessage(this, message.orEmpty(), 3000L)
    }

    override fun showEnableNotificationsAlert(params: EnableNotificationsParams) {
        startActivity(EnableNotificationsActivity.createIntent(this, params))
    }
    
    override fun showPlayStoreRateDialog() {
        RatePlayStoreDialog.create().show(supportFragmentManager, "RatePlayStoreDialog")
    }

    override fun onRatePlayStoreDialogClosed() {
        // Closing the rate dialog continues the flow through presenter.confirmPayment().
        presenter.confirmPayment()
    }

    override fun showPaymentResult(tyPageData: PaymentResultData) {
        hideLoading()
        // The listener is replaced on every call and captures this tyPageData, so the button
        // follows the latest result. If feedback is required it sends feedback, otherwise it calls
        // pay().
        actionButton.setOnClickListener {
            if (!tyPageData.isFeedbackRequired) {
                presenter.pay()
            } else {
                presenter.sendFeedback()
            }
        }
        adapter.set(tyPageData.sections, tyPageData.groups)
    }

    override fun openDialerScreen(intent: Intent) {
        startActivity(intent)
    }

    companion object {
        /**
         * Written by getIntent and read back by params, so both sides use this same key.
         */
        private const val KEY_PARAMS = "PaymentResultActivity.params"
        private const val TAG = "PaymentResultActivity"

        fun getIntent(context: Context, params: PaymentResultParams) =
            Intent(context, PaymentResultActivity::class.java)
                .putExtra(KEY_PARAMS, params)

    }
}
