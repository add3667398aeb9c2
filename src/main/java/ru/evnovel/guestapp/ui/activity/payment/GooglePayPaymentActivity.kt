package ru.evnovel.guestapp.ui.activity.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.checkout.PaymentResultData
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import com.redmadrobot.plazius.ui.activity.BaseActivity
import googlepay.GooglePayPaymentParams
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.presenter.GooglePayPaymentView
import ru.evnovel.guestapp.presentation.presenter.payment.GooglePayPaymentPresenter

/**
 * Pays an order (and then the tips, once the guest confirms them) with Google Pay. The screen only
 * shows progress: each payment request is handed to Google Pay, and its answer goes to the
 * presenter. It closes with the payment result ([KEY_PAYMENT_RESULT], RESULT_OK), an error text
 * ([KEY_ERROR], RESULT_CANCELED) or nothing when the guest cancelled.
 */
class GooglePayPaymentActivity : BaseActivity(), GooglePayPaymentView {

    companion object {

        private const val KEY_PARAMS = "GooglePayPaymentActivity.params"

        /** The [PaymentResultData] of a completed payment. */
        const val KEY_PAYMENT_RESULT = "GooglePayPaymentActivity.payment_result"

        /** The text of the error that ended the payment. */
        const val KEY_ERROR = "GooglePayPaymentActivity.error"

        fun getIntent(context: Context, params: GooglePayPaymentParams): Intent =
            Intent(context, GooglePayPaymentActivity::class.java).putExtra(KEY_PARAMS, params)
    }

    @InjectPresenter
    internal lateinit var presenter: GooglePayPaymentPresenter

    @ProvidePresenter
    fun providePresenter(): GooglePayPaymentPresenter =
        GooglePayPaymentPresenter(intent.getSerializableExtra(KEY_PARAMS) as GooglePayPaymentParams)

    override val contentViewId: Int = R.layout.activity_google_pay_payment

    override fun requestTokenForOrderPayment(task: Task<PaymentData>) {
        requestToken(task, isForOrder = true)
    }

    override fun requestTokenForTipsPayment(task: Task<PaymentData>) {
        requestToken(task, isForOrder = false)
    }

    override fun showTipsConfirmationDialog(sumToPay: String) {
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setMessage(getString(R.string.google_pay_tips_confirmation, sumToPay))
            .setPositiveButton(R.string.google_pay_tips_confirm) { _, _ -> presenter.onTipsConfirmed() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> presenter.onCancelTipsResponse() }
            .setOnCancelListener { presenter.onCancelTipsResponse() }
            .show()
    }

    override fun closeWithError(errorText: String) {
        setResult(Activity.RESULT_CANCELED, Intent().putExtra(KEY_ERROR, errorText))
        finish()
    }

    override fun closeWithCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun closeWithPaymentResult(params: PaymentResultData) {
        setResult(Activity.RESULT_OK, Intent().putExtra(KEY_PAYMENT_RESULT, params))
        finish()
    }

    /**
     * Waits for Google Pay's answer to [task]: the payment data, the guest's cancel, or an error
     * with its status.
     */
    private fun requestToken(task: Task<PaymentData>, isForOrder: Boolean) {
        presenter.onGooglePayFlowStarted()
        task.addOnCompleteListener(this) { completed ->
            presenter.onGooglePayFlowFinished()
            val error = completed.exception
            when {
                completed.isSuccessful -> presenter.onSuccessResponse(isForOrder, completed.result)
                error is ApiException && error.statusCode == CommonStatusCodes.CANCELED ->
                    presenter.onCancelResponse(isForOrder)
                error is ApiException ->
                    presenter.onErrorResponse(isForOrder, Status(error.statusCode, error.statusMessage))
                else -> presenter.onInvalidResponse(isForOrder)
            }
        }
    }
}
