/*
 * MVP view contract for the payment result screen. It covers showing the result, loading and
 * errors, and the prompts for notifications, store rating and feedback. It also covers leaving
 * through the history, referrer or dialer screens.
 */
package app.view2

import android.content.Intent
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.ui_data.notifications.EnableNotificationsParams
import app.result.PaymentResultData
import referral.ReferrerParams
import ru.evnovel.guestapp.dto.HistoryDetailParams

interface PaymentResultView : MvpView {
    fun showPaymentResult(paymentResultData: PaymentResultData)

    fun closeAndShowReferrerScreen(params: ReferrerParams)

    fun close(isSuccess: Boolean)

    fun showLoading()

    fun hideLoading()

    fun showError(message: String?)

    fun switchToHistoryScreen(detailParams: HistoryDetailParams)

    /**
     * Takes a ready Intent rather than a phone number, so building the dial request stays with the
     * caller.
     */
    fun openDialerScreen(intent: Intent)

    fun showEnableNotificationsAlert(params: EnableNotificationsParams)

    fun showPlayStoreRateDialog()

    fun showFeedbackSentToast()
}
